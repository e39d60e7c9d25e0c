/*
 * Numbered memo line with item name, rate, quantity, discount and net amount; it is not marked
 * @Serializable.
 */
package com.bs.erp.pos.model

data class MemoItem(
    val serialNo: Int,
    val itemName: String,
    val rate: Double,
    val qty: Int,
    val discount: Double,
    val netAmount: Double
)
