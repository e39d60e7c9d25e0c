/*
 * Gson model of a house sync reply; every parameter has a default, so keys missing from the JSON
 * keep these values.
 */
package com.bs.erp.ui.gallery.response

import com.google.gson.annotations.SerializedName

data class HouseDataSyncResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("message")
    val message: String = "",
    @SerializedName("success")
    val success: Boolean = false
) {
    data class Data(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("status")
        val status: String = ""
    )
}
