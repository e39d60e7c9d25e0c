package com.bs.erp.pos.data.entity

/**
 * Debit and credit default to 0.0; createdAt defaults to construction time in epoch milliseconds.
 */
data class ClosingEntryLineEntity(
    val id: Int = 0,
    val closingEntryId: Int,
    val accountId: Int,
    val accountName: String,
    val accountCode: String,
    val debitAmount: Double = 0.0,
    val creditAmount: Double = 0.0,
    val description: String?,
    val lineNumber: Int,
    val accountType: String,
    val accountSubType: String,
    val createdAt: Long = System.currentTimeMillis()
)
