/*
 * Room row for one sale line, keeping product code, category and name as text beside productId,
 * plus price, discount and total.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "transactions")
data class TransactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val productId: Int,
    val productCode: String,
    val categoryName: String,
    val productName: String,
    val quantity: Int,
    val unitPrice: Double,
    val discount: Double = 0.0,
    val totalAmount: Double,
    val date: String,
    val timestamp: Long = System.currentTimeMillis(),
    val customerId: Int? = null // Customer link
)
