package com.bs.erp.pos.data.entity

/**
 * isBalanced defaults to false and is not computed from totalDebit and totalCredit; status
 * defaults to POSTED.
 */
data class JournalEntryEntity(
    val id: Int = 0,
    val entryNumber: String,
    val entryDate: String,
    val description: String,
    val totalDebit: Double,
    val totalCredit: Double,
    val isBalanced: Boolean = false,
    val entryType: String,
    val referenceId: Int? = null,
    val referenceType: String? = null,
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "POSTED",
    val notes: String? = null
)
