/*
 * Pairs an account id with its total debit and credit amounts.
 */
package com.bs.erp.pos.data.model

data class AccountBalance(
    val accountId: Int,
    val totalDebit: Double,
    val totalCredit: Double
)
