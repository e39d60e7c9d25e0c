/*
 * Describes one sales receipt: shop header, line items, amount totals and optional loyalty point
 * figures.
 */
package com.bs.erp.pos.model

import java.util.UUID

/**
 * An omitted id or timestamp gets a fresh value on each construction, so two otherwise identical
 * memos compare unequal under data-class equality.
 */
data class SalesMemo(
    val id: String = UUID.randomUUID().toString(),
    val shopName: String,
    val shopAddress: String,
    val shopMobile: String,
    val logoUrl: String? = null,
    val items: List<MemoItem>,
    val grossAmount: Double,
    val totalDiscount: Double,
    val netPayable: Double,
    val memoNumber: String,
    val date: String,
    val timestamp: Long = System.currentTimeMillis(),
    // Loyalty fields
    val showLoyalty: Boolean = false,
    val previousPoints: Double = 0.0,
    val todayPoints: Double = 0.0,
    val redeemedPoints: Double = 0.0
)
