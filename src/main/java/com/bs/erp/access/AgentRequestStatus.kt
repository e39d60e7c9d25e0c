/*
 * Holds the status of an agent request as Gson decodes it, with each snake_case JSON key bound to
 * its Kotlin property through SerializedName.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values.
 */
data class AgentRequestStatus(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("admin_notes")
    val adminNotes: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("has_pending")
    val hasPending: Boolean = false,
    @SerializedName("already_submitted")
    val alreadySubmitted: Boolean = false
)
