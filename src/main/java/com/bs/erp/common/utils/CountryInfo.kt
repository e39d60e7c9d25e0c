package com.bs.erp.common.utils

/**
 * Country Information Data Class
 * @property id Country ID
 * @property name Country name (lowercase)
 * @property isoCode ISO country code (e.g., BD, US, IN)
 * @property fullName Full country name
 * @property currency Currency code and name
 */
data class CountryInfo(
    val id: Int,
    val name: String,
    val isoCode: String,
    val fullName: String,
    val currency: String
)
