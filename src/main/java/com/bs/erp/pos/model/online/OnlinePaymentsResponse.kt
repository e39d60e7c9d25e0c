/*
 * Gson-mapped response envelope with a success flag, optional message or error text, and the
 * OnlinePaymentsData payload, which stays null when absent.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePaymentsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("data")
    val data: OnlinePaymentsData? = null,
    
    @SerializedName("error")
    val error: String? = null
)
