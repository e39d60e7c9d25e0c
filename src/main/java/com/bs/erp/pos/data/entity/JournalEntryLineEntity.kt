package com.bs.erp.pos.data.entity

/**
 * Debit and credit both default to 0.0, so an omitted side counts as zero.
 */
data class JournalEntryLineEntity(
    val id: Int = 0,
    val journalEntryId: Int,
    val accountId: Int,
    val accountName: String,
    val accountCode: String,
    val debitAmount: Double = 0.0,
    val creditAmount: Double = 0.0,
    val description: String?,
    val lineNumber: Int,
    val timestamp: Long = System.currentTimeMillis()
)
