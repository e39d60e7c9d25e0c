/*
 * Models a company sync reply as a success flag, an optional message and optional data holding a
 * status and its id mappings.
 */
package com.bs.erp.pos.data.response

import com.google.gson.annotations.SerializedName

data class CompanySyncResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    data class Data(
        @SerializedName("status") val status: String? = null,
        @SerializedName("mappings") val mappings: List<IdMapping> = emptyList()
    )

    /**
     * Pairs a local record id with its server id; any missing id defaults to 0.
     */
    data class IdMapping(
        @SerializedName("local_id") val localId: Long = 0,
        @SerializedName("server_id") val serverId: Long = 0,
        @SerializedName("company_code") val companyCode: String? = null
    )
}
