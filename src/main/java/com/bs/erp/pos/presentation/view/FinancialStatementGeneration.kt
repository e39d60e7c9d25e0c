package com.bs.erp.pos.presentation.view

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/**
 * Generates the statement selected by [statementType]
 * (0 income, 1 balance sheet, 2 cash flow, 3 trial balance) and reports failures.
 */
internal suspend fun runFinancialStatement(
    fragment: FinancialStatementFragment,
    statementType: Int,
    startDate: String,
    endDate: String
) {
    try {
        // Any other statementType falls through silently: nothing is generated and no error is
        // shown.
        when (statementType) {
            0 -> fragment.generateIncomeStatement(startDate, endDate)
            1 -> fragment.generateBalanceSheet(endDate)
            2 -> fragment.generateCashFlowStatement(startDate, endDate)
            3 -> fragment.generateTrialBalance(endDate)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other errors are logged and shown to the user rather than rethrown.
        Log.e("FinancialStatement", "Error generating statement: ${e.message}", e)
        fragment.showError("Error generating statement: ${e.message}")
    }
}
