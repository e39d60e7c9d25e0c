/*
 * Defines the Room row for the accounts table: account naming, type and code, opening and current
 * balances, an active flag, and optional parent, shop and creator ids.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "accounts"
)
/**
 * An id of 0 lets Room generate the accountId key on insert, and both timestamps default to the
 * construction time in epoch milliseconds.
 */
data class AccountEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "accountId") val id: Int = 0,
    val accountName: String,
    val accountType: String,
    val accountSubType: String,
    val accountCode: String,
    val description: String?,
    val openingBalance: Double = 0.0,
    val currentBalance: Double = 0.0,
    val isActive: Boolean = true,
    val parentAccountId: Int? = null,
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
