/*
 * Represents one support ticket as Gson reads it: each coded field for category, priority and
 * status comes with a matching display label, and the admin note and timestamp fields stay null
 * when absent.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave the id at zero and the strings empty, because every parameter
 * has a default.
 */
data class SupportTicketDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("ticket_number") val ticketNumber: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("category_label") val categoryLabel: String = "",
    @SerializedName("priority") val priority: String = "",
    @SerializedName("priority_label") val priorityLabel: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("status_label") val statusLabel: String = "",
    @SerializedName("subject") val subject: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("admin_notes") val adminNotes: String? = null,
    @SerializedName("admin_notes_at") val adminNotesAt: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
