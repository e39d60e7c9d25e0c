/*
 * Carries the payload inside a support response's data object: category, priority and status maps,
 * a ticket list or single ticket, shop and company choices, and the user.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so keys missing from the JSON leave empty collections or null.
 */
data class SupportHomeData(
    @SerializedName("categories") val categories: Map<String, String> = emptyMap(),
    @SerializedName("priorities") val priorities: Map<String, String> = emptyMap(),
    @SerializedName("statuses") val statuses: Map<String, String> = emptyMap(),
    @SerializedName("tickets") val tickets: List<SupportTicketDto> = emptyList(),
    @SerializedName("ticket") val ticket: SupportTicketDto? = null,
    @SerializedName("shops") val shops: List<IdNameDto> = emptyList(),
    @SerializedName("companies") val companies: List<IdNameDto> = emptyList(),
    @SerializedName("user") val user: SupportUserDto? = null,
)
