/*
 * Same fields as DeleteRequestData, except that a Long user_id replaces the Int shop_id.
 */
package com.bs.erp.pos.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserRequestData(
    val version_code: String,
    val email: String,
    val aemp_id: Int,
    val country_id: Int,
    val user_id: Long
)
