/*
 * Trial balance snapshot whose totals and isBalanced flag are stored, not derived from accounts.
 */
package com.bs.erp.pos.model.financial

data class TrialBalance(
    val id: String,
    val period: String,
    val generatedDate: String,
    val accounts: List<TrialBalanceAccount>,
    val totalDebits: Double,
    val totalCredits: Double,
    val isBalanced: Boolean
)
