/*
 * Defines the Room row for the financial_statements table: a generated statement tied to a period,
 * year and month, with its body held as a single string.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Summary totals default to 0.0 and status to GENERATED; an id of 0 lets Room assign the key.
 */
@Entity(tableName = "financial_statements")
data class FinancialStatementEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val periodId: Int,
    val statementType: String,
    val statementName: String,
    val generatedDate: String,
    val generatedAt: Long = System.currentTimeMillis(),
    val generatedBy: Int? = null,
    val statementData: String,
    val totalRevenue: Double = 0.0,
    val totalExpenses: Double = 0.0,
    val netIncome: Double = 0.0,
    val totalAssets: Double = 0.0,
    val totalLiabilities: Double = 0.0,
    val totalEquity: Double = 0.0,
    val year: Int,
    val month: Int,
    val shopId: Int? = null,
    val status: String = "GENERATED",
    val notes: String? = null
)
