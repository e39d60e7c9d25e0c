/*
 * Kotlinx-serializable delete-shop reply whose success field is an Int, plus a message.
 */
package com.bs.erp.pos.data.response

import kotlinx.serialization.Serializable

@Serializable
data class DeleteShopResponse(
    val success: Int,
    val message: String
)
