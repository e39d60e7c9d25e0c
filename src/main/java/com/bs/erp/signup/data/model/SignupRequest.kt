/*
 * Holds signup form data for kotlinx.serialization, which uses each property name as its key, so
 * snake_case and camelCase keys are mixed exactly as declared.
 */
package com.bs.erp.signup.data.model

import kotlinx.serialization.Serializable

/**
 * Only the last two fields have defaults, so callers must pass location fields even when null;
 * default JSON settings omit properties still equal to their defaults.
 */
@Serializable
data class SignupRequest(
    val full_name: String,
    val country_id: Int,
    val email: String,
    val pass: String,
    val confirmPassword: String,
    val fb_user_id: String,
    val fb_token: String,
    val mobile: String,
    val userType: Int,
    val latitude: Double?,
    val longitude: Double?,
    val address: String?,
    val country: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val geo_address: String?,
    val profile_image_url: String? = null,
    val reference_email: String? = null,
)
