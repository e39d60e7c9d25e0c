/*
 * Holds the four address parts that a reverse geocode fills in.
 */
package com.bs.erp.signup.utils

data class AddressDetails (
    val country: String,
    val district: String,
    val thana: String,
    val zipcode: String
)
