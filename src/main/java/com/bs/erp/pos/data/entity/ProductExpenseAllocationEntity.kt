package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Tracks how cost components and additional expenses are allocated to individual products.
 */
@Entity(tableName = "product_expense_allocations")
data class ProductExpenseAllocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    
    @ColumnInfo(name = "product_id") val productId: Long,
    
    // Reference to cost component (if allocation is from a cost component)
    @ColumnInfo(name = "cost_component_id") val costComponentId: Long? = null,
    
    // Reference to expense (if allocation is from an expense)
    @ColumnInfo(name = "expense_id") val expenseId: Int? = null,
    
    // Expense category and type
    @ColumnInfo(name = "expense_type") val expenseType: String,
    @ColumnInfo(name = "category") val category: String? = null,
    
    // Allocation details
    @ColumnInfo(name = "allocation_method") val allocationMethod: String = "PROPORTIONAL", // Distribution method
    @ColumnInfo(name = "allocation_base") val allocationBase: String = "SALES_VALUE", // Base for allocation
    @ColumnInfo(name = "allocation_percentage") val allocationPercentage: Double = 0.0, // Percentage allocated to this product
    @ColumnInfo(name = "allocated_amount") val allocatedAmount: Double = 0.0, // Actual amount allocated
    
    // Temporal information
    @ColumnInfo(name = "allocation_date") val allocationDate: String,
    
    // Notes/reason for allocation
    @ColumnInfo(name = "notes") val notes: String? = null,
    
    // Audit fields
    @ColumnInfo(name = "created_by") val createdBy: Long? = null,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at") val updatedAt: Long = System.currentTimeMillis(),
    
    // Active/Inactive flag
    @ColumnInfo(name = "is_active") val isActive: Boolean = true,
    
    // Sync status
    @ColumnInfo(name = "synced") val synced: Int = 0
)
