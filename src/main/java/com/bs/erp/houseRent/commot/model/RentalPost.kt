/*
 * Holds one rental listing as an immutable serializable record covering its location, rent terms,
 * room counts, contact details and posting status.
 */
package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses each property name as its key, so input must contain every
 * property that lacks a default; missing values from profile_image_url onward become empty strings
 * or zero, and rent, deposit and area stay strings.
 */
@Serializable
data class RentalPost(
    val id: Int,
    val geo_lat: Double,
    val geo_lon: Double,
    val country_name: String,
    val city: String,
    val state: String,
    val zip_code: String,
    val address: String,
    val house_title: String,
    val description: String,
    val rent_form_month: String,
    val rent_amount: String,
    val deposit_amount: String,
    val bedrooms: Int,
    val bathrooms: Int,
    val bellcony: Int,
    val notice_month: Int,
    val add_life_time: Long?,
    val house_type: String,
    val area_sqft: String,
    val furnished_status: String,
    val contact_name: String,
    val contact_number: String,
    val email: String,
    val image_url: String,
    val profile_image_url: String = "",
    val remember_token: String = "",
    val fcm_senderId: String = "",
    val fcm_receiver_id: String = "",
    val availability_status: String = "",
    val family_type: String = "",
    val ad_status: Int = 0,
    val posted_date: String = "",
    val updated_date: String = "",
    val aemp_iusr: Int = 0
)
