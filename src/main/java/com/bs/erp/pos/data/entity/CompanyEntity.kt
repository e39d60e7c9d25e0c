package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tenant company that owns shops. isDeleted marks a soft delete; isSynced is 0 until the server
 * has the row.
 */
@Entity(tableName = "companies")
data class CompanyEntity(
    @PrimaryKey(autoGenerate = true) val companyId: Long = 0,
    val companyName: String,
    val companyCode: String,
    val description: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val postalCode: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    val taxId: String? = null,
    val registrationNumber: String? = null,
    val logoUrl: String? = null,
    val currency: String = "USD",
    val timezone: String = "UTC",
    val dateFormat: String = "yyyy-MM-dd",
    val fiscalYearStart: String = "01-01",
    val subscriptionPackage: Int = 0,
    val isActive: Boolean = true,
    val isDeleted: Int = 0,
    val createdBy: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "synced") val isSynced: Int = 0
)
