/*
 * Room entity for the operational_cost_allocations table, one row per operational cost to be
 * spread over products or categories. Its links to ExpenseEntity and ShopEntity use SET_NULL, so
 * deleting an expense or a shop keeps the allocation row and only clears expenseId or shopId,
 * which is why both of those columns are nullable.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

// Cost allocation record: distributes operational costs to products/categories
@Entity(
    tableName = "operational_cost_allocations",
    foreignKeys = [
        ForeignKey(
            entity = ExpenseEntity::class,
            parentColumns = ["expenseId"],
            childColumns = ["expenseId"],
            onDelete = ForeignKey.SET_NULL
        ),
        ForeignKey(
            entity = ShopEntity::class,
            parentColumns = ["shopId"],
            childColumns = ["shopId"],
            onDelete = ForeignKey.SET_NULL
        )
    ],
    indices = [Index("expenseId"), Index("shopId"), Index("costType"), Index("allocationDate"), Index("isActive")]
)
/**
 * Nothing in this class ties allocatedAmount or unallocatedAmount to totalAmount, and both start
 * at 0.0, so whatever writes a row must set them. An id of 0 makes Room generate the key on
 * insert, and createdAt and updatedAt default to the construction time in milliseconds.
 */
data class OperationalCostAllocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val costType: String,
    val costDescription: String,
    val totalAmount: Double,
    val allocationDate: String,
    val expenseId: Int? = null, // Link to original expense if applicable
    val allocationMethod: String = "PROPORTIONAL",
    val allocationBase: String = "SALES_VALUE",
    val shopId: Int? = null,
    val categoryId: Long? = null, // Allocate to specific category
    val productId: Long? = null, // Allocate to specific product
    val allocatedAmount: Double = 0.0, // Amount allocated so far
    val unallocatedAmount: Double = 0.0, // Amount remaining to allocate
    val createdBy: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val notes: String? = null,
    val isActive: Boolean = true,
    val synced: Int = 0
)
