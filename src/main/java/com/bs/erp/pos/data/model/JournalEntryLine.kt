package com.bs.erp.pos.data.model

// Data class for displaying a single line of debit or credit within a journal entry
data class JournalEntryLine(
    val accountId: Int,
    val accountName: String, // For display
    val accountCode: String, // For display
    val debitAmount: Double,
    val creditAmount: Double,
    val description: String? // Optional description for this specific line
) : java.io.Serializable // so an entry's lines outlive a screen rotation
