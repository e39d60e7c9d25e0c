/*
 * Room table purchase_orders holding one header row per purchase order: supplier, date, three
 * totals and a status that starts as Pending.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving poId at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "purchase_orders")
data class PurchaseOrderEntity(
    @PrimaryKey(autoGenerate = true) val poId: Long = 0,
    val supplier: String,
    val date: String,
    val pOTotalAmount: Double = 0.0,
    val coastingTotalAmount: Double = 0.0,
    val mrrTotalAmount: Double = 0.0,
    val status: String = "Pending"
)
