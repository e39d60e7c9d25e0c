package com.bs.erp.signup.domain.model

// Domain Models
data class SignupResult(
    val success: Boolean,
    val userId: String?,
    val token: String?,
    val idToken: String?,
    val message: String?
)
