/*
 * Four exclusive states of a rental ad action; only Success and Error carry a message.
 */
package com.bs.erp.houseRent.commot.model

sealed class RentalAdState {
    object Idle : RentalAdState()
    data class Success(val message: String) : RentalAdState()
    object Loading : RentalAdState()
    data class Error(val message: String) : RentalAdState()
}
