package com.bs.erp.houseRent.commot.model

/**
 * What posting a rental ad came to, with the message to show.
 */
data class RentalAdResult(
    val isSuccess: Boolean,
    val message: String
)
