package com.bs.erp.pos.data.entity

/**
 * Supplier data
 */
data class SupplierEntity(
    val id: Long = 0,
    val name: String,
    val companyName: String?,
    val phone: String?,
    val email: String?,
    val address: String?,
    val contactPerson: String?,
    val paymentTerms: String?,
    val creditLimit: Double = 0.0,
    val currentBalance: Double = 0.0,
    val isActive: Boolean = true,
    val notes: String?,
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val synced: Int = 0
)
