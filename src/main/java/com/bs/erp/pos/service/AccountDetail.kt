/*
 * Holds one account's identity, type, subtype, current and opening balances, and active flag.
 */
package com.bs.erp.pos.service

data class AccountDetail(
    val accountId: Int,
    val accountName: String,
    val accountType: String,
    val accountSubType: String,
    val currentBalance: Double,
    val openingBalance: Double,
    val isActive: Boolean
)
