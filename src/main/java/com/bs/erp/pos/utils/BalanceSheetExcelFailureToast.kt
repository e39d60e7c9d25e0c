/*
 * Shows a short toast with the exception's message when Balance Sheet Excel/CSV export fails.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.balanceSheetExcelFailureToast(e: Exception) {
    Toast.makeText(context, "Failed to export Balance Sheet Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show()
}
