/*
 * Holds one label and value pair read from JSON, each defaulting to empty text.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class PaymentAccount(
    @SerializedName("label") val label: String = "",
    @SerializedName("value") val value: String = "",
)
