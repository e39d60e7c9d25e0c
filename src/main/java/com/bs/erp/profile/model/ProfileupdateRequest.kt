package com.bs.erp.profile.model

import kotlinx.serialization.Serializable

/**
 * Body of api/v5/UpdateProfile; property names are the JSON keys.
 */
@Serializable
data class ProfileupdateRequest(
    val compCode: String,
    val email: String,
    val id: Int,
    val full_name: String,
    val profile_image_url: String
)
