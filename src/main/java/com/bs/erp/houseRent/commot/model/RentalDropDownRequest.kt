/*
 * Serializable payload whose snake_case property names are used unchanged as the serialized keys.
 */
package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.Serializable

@Serializable
data class RentalDropDownRequest(
    val version_code:String,
    val email : String,
    val country_id : Int
)
