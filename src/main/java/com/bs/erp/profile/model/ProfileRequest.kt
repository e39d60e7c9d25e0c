package com.bs.erp.profile.model

import kotlinx.serialization.Serializable

/**
 * Body of api/v5/FetchProfile; property names are the JSON keys.
 */
@Serializable
data class ProfileRequest(
    val version_code: String,
    val email: String,
    val country_id: Int
)
