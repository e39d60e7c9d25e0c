package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * The user's latest permanent-job request, shaped like [AgentRequestStatus].
 */
data class PermanentJobRequestStatus(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String? = null,
    @SerializedName("admin_notes") val adminNotes: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
