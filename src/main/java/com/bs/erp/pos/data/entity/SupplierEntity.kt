package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Supplier data
 */
@Entity(tableName = "suppliers")
data class SupplierEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "supplierId") val id: Long = 0,
    val name: String,
    val companyName: String?,
    val phone: String?,
    val email: String?,
    val address: String?,
    val contactPerson: String?,
    val paymentTerms: String?,
    val creditLimit: Double = 0.0,
    @ColumnInfo(name = "balance") val currentBalance: Double = 0.0,
    @ColumnInfo(name = "syncFlag") val isActive: Boolean = true,
    val notes: String?,
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val synced: Int = 0
)
