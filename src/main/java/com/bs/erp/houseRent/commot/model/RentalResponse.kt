/*
 * Serializable reply with an integer success flag and message; a missing data decodes as an empty
 * list and a missing meta as null.
 */
package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.Serializable

@Serializable
data class RentalResponse(
    val success: Int,
    val message: String,

    val data: List<RentalPost> = emptyList(),

    val meta: RentalSearchMeta? = null
)
