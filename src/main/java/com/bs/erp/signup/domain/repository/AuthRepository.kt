/*
 * Declares the suspending sign-up call that turns a request into a response.
 */
package com.bs.erp.signup.domain.repository

import com.bs.erp.signup.data.model.SignupRequest
import com.bs.erp.signup.data.model.SignupResponse

interface AuthRepository {
    suspend fun signupWithToken(signupRequest: SignupRequest): SignupResponse
}
