package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Closing entry of an accounting period.
 */
@Entity(tableName = "closing_entries")
data class ClosingEntryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "entryId") val id: Int = 0,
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
