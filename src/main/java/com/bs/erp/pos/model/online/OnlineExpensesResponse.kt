/*
 * Gson envelope of the expenses reply, with the expense data under "data".
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * A reply without "success" reads as failed.
 */
data class OnlineExpensesResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OnlineExpensesData? = null,
    @SerializedName("error") val error: String? = null
)
