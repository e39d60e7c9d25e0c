/*
 * One account's trial balance row with separate debit and credit amounts.
 */
package com.bs.erp.pos.model.financial

data class TrialBalanceAccount(
    val accountCode: String,
    val accountName: String,
    val accountType: String,
    val debitBalance: Double,
    val creditBalance: Double
)
