/*
 * Lists four statement kinds; reordering entries changes their ordinal values.
 */
package com.bs.erp.pos.model.financial

// Base Statement Types
enum class StatementType {
    INCOME_STATEMENT,
    BALANCE_SHEET,
    CASH_FLOW_STATEMENT,
    TRIAL_BALANCE
}
