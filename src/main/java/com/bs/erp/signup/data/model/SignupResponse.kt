package com.bs.erp.signup.data.model

import kotlinx.serialization.Serializable

/**
 * The body of api/v5/CreateUserData: success is 1 when the account was created; message is shown
 * to the user. Both default so that an error body lacking one still decodes.
 */
@Serializable
data class SignupResponse(
    val success: Int = 0,
    val message: String = ""
)
