/*
 * Gson-mapped summary of one payment type, holding its total amount, count and percentage share,
 * with zero or empty defaults.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePaymentByType(
    @SerializedName("payment_type")
    val paymentType: String = "",

    @SerializedName("total_amount")
    val totalAmount: Double = 0.0,

    @SerializedName("count")
    val count: Int = 0,

    @SerializedName("percentage")
    val percentage: Double = 0.0
)
