package com.bs.erp.signup.data.model

/**
 * What the signup screen shows: nothing yet, a request running, or its outcome.
 */
sealed class SignupState {
    object Idle : SignupState()
    object Loading : SignupState()
    data class Success(val userId: String?, val token: String?, val message: String?) : SignupState()
    data class Error(val message: String?) : SignupState()
}
