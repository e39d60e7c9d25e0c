/*
 * Room table row for one line of a closing entry, holding an account's debit and credit amounts,
 * which both default to zero.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key is stored in column lineId and is generated on insert while id is 0; createdAt defaults
 * to the time the object is built, in epoch milliseconds.
 */
@Entity(tableName = "closing_entry_lines")
data class ClosingEntryLineEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "lineId") val id: Int = 0,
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
