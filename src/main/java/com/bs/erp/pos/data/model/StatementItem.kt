/*
 * One statement row holding date text, description, debit, credit and balance amounts.
 */
package com.bs.erp.pos.data.model

data class StatementItem(
    val date: String,
    val description: String,
    val debit: Double,
    val credit: Double,
    val balance: Double
)
