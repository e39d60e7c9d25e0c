package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.Serializable

/**
 * Request model for fetching rental properties
 */
@Serializable
data class RentalRequest(
    val version_code: String,
    val email: String,
    val geo_lat: Double,
    val geo_lon: Double,
    val country_id: Int,
    val search_key: String = "",
    val house_type: String? = null,
    val family_type: String? = null,
    val furnished_status: String? = null,
    val min_rent: Double? = null,
    val max_rent: Double? = null,
    val min_bedrooms: Int? = null,
    val min_bathrooms: Int? = null,
    val radius_km: Double? = null,
    val sort_by: String? = null
)
