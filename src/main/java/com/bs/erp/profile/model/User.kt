/*
 * Serializable profile record holding a name, an email and an optional image URL.
 */
package com.bs.erp.profile.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val full_name: String,
    val email: String,
    val profile_image_url: String?
)
