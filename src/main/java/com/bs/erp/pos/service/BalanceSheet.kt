/*
 * Holds asset, liability and equity totals plus a balanced flag.
 */
package com.bs.erp.pos.service

data class BalanceSheet(
    val totalAssets: Double,
    val totalLiabilities: Double,
    val totalEquity: Double,
    val isBalanced: Boolean
)
