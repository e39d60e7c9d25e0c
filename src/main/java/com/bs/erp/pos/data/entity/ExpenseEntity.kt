/*
 * Defines the Room row for the expenses table: one recorded expense with amount, payment method,
 * optional vendor details and an expense date kept as text.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * An id of 0 lets Room assign the key, stored in the expenseId column; timestamp is taken when the
 * object is built.
 */
@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "expenseId") val id: Int = 0,
    val expenseType: String,
    val category: String,
    val description: String,
    val amount: Double,
    val paymentMethod: String,
    val vendorName: String?,
    val vendorPhone: String?,
    val referenceNumber: String?,
    val expenseDate: String, // Date of expense
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "PAID",
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val notes: String? = null,
    val isActive: Boolean = true
) : Serializable
