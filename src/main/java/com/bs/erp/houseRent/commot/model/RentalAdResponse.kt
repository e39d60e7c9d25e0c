package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.Serializable

/**
 * Reply to rentalCreatePostSave; success is 1 when the post was saved.
 */
@Serializable
data class RentalAdResponse(
    val success: Int = 0,
    val message: String = ""
)
