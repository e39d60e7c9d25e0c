/*
 * Defines the Room table row for a journal entry header. It holds the entry's number, date,
 * description, debit and credit totals and entry type, with an optional reference id and type,
 * shop id, creator id and notes.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns the id on insert when it is 0 and stores it in column entryId. entryDate is stored
 * in column date, timestamp is captured when the object is built, and status defaults to POSTED.
 */
@Entity(tableName = "journal_entries")
data class JournalEntryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "entryId") val id: Int = 0,
    val entryNumber: String,
    @ColumnInfo(name = "date") val entryDate: String,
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
    val notes: String? = null,
    val isManual: Boolean = false,
    val isSampleData: Boolean = false
)
