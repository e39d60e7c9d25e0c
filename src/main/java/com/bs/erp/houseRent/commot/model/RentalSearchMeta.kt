/*
 * Serializable metadata of a rental search result, mapping snake_case keys, with defaults for
 * absent fields.
 */
package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RentalSearchMeta(
    val total: Int = 0,

    @SerialName("radius_km")
    val radiusKm: Double = 10.0,

    @SerialName("sort_by")
    val sortBy: String   = "distance",
)
