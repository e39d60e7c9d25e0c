package com.bs.erp.pos.data.entity

/**
 * Closing entry of an accounting period.
 */
data class ClosingEntryEntity(
    val id: Int = 0,
    val periodId: Int,
    val entryNumber: String,
    val entryDate: String,
    val entryType: String,
    val description: String,
    val totalDebit: Double,
    val totalCredit: Double,
    val isBalanced: Boolean = false,
    val referenceAccountId: Int? = null,
    val referenceAccountName: String? = null,
    val referenceAccountCode: String? = null,
    val createdBy: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val status: String = "POSTED",
    val notes: String? = null
)
