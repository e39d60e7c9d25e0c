package com.bs.erp.pos.util

/**
 * One line item in a receipt — name, qty, unit price, and net amount.
 */
data class ReceiptItem(
    val name: String,
    val quantity: Int,
    val unitPrice: Double,
    val net: Double
)
