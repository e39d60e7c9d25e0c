/*
 * Serializable user record holding an integer id, an email and address fields.
 */
package com.bs.erp.signup.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Int,
    val name: String,
    val email: String,
    val country: String,
    val district: String,
    val thana: String,
    val zipcode: String
)
