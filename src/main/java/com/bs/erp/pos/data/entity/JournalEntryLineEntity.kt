/*
 * Defines the Room table row for one line of a journal entry, naming an account and the amount
 * debited or credited to it.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "journal_entry_lines")
data class JournalEntryLineEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "lineId") val id: Int = 0,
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
