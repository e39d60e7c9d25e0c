/*
 * Serializable request body holding a version code, an email and integer ids, including shop_id.
 */
package com.bs.erp.pos.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteRequestData(
    val version_code: String,
    val email: String,
    val aemp_id: Int,
    val country_id: Int,
    val shop_id: Int
)
