/*
 * Holds one row of getAccountTypeSummary; the query's column aliases must match these field names.
 */
package com.bs.erp.pos.data.dao

data class AccountTypeSummary(
    val accountType: String,
    val total: Double
)
