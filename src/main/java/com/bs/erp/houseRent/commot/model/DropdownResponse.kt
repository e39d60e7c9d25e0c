package com.bs.erp.houseRent.commot.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Choices offered on the rental ad form; success is 1 when the server answered.
 */
@Serializable
data class DropdownResponse(
    val success: Int = 0,
    val message: String = "",
    val types: List<String> = emptyList(),
    val furnishings: List<String> = emptyList(),
    val facings: List<String> = emptyList(),
    @SerialName("family_types")
    val familyTypes: List<String> = emptyList()
)
