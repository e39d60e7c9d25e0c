/*
 * Kotlinx-serializable delete-product reply whose success field is an Int, plus a message.
 */
package com.bs.erp.pos.data.response

import kotlinx.serialization.Serializable

@Serializable
data class DeleteProductResponse(
    val success: Int,
    val message: String
)
