/*
 * Carries the fields of a product deletion request for kotlinx serialization; code and shop_id
 * take defaults when absent.
 */
package com.bs.erp.pos.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteProductRequest(
    val version_code: String,
    val email: String,
    val aemp_id: Int,
    val country_id: Int,
    val product_id: Long,
    val code: String = "",
    val shop_id: Int = 0
)
