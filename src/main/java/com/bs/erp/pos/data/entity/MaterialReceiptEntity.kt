package com.bs.erp.pos.data.entity

/**
 * mrrId defaults to 0, and receivedQuantity, an Int, holds whole units only.
 */
data class MaterialReceiptEntity(
    val mrrId: Long = 0,
    val poId: Long,
    val receivedDate: String,
    val receivedQuantity: Int,
    val notes: String? = null
)
