/*
 * Holds one rental listing as a kotlinx.serialization payload: coordinates, address, rent and
 * deposit terms, room counts, contact details and status strings.
 */
package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is serialized under its own name, except depositMonths, which uses deposit_months.
 * It is the only field with a default, so it may be missing when decoding; the other nullable
 * fields still need their keys.
 */
@Serializable
data class RentalAdRequest(
    val geo_lat: Double,
    val geo_lon: Double,
    val country_name: String,
    val city: String,
    val state: String?,
    val zip_code: String?,
    val address: String,
    val house_title: String,
    val description: String?,
    val rent_form_month: String,
    val rent_amount: Double,
    val deposit_amount: Double,
    @SerialName("deposit_months")
    val depositMonths: Int? = null,
    val bedrooms: Int,
    val bathrooms: Int,
    val bellcony: Int?,
    val notice_month: Int?,
    val add_life_time: Int?,
    val house_type: String,
    val area_sqft: Double?,
    val family_type: String?,
    val version_code: String,
    val country_id: Int,
    val furnished_status: String?,
    val contact_name: String,
    val contact_number: String,
    val email: String?,
    val image_url: String?,
    val availability_status: String,
    val ad_status: String,
    val aemp_iusr: Int?
)
