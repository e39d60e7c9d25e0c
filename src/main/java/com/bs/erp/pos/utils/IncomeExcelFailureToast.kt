/*
 * Shows a short toast with the exception's message when Income Statement Excel/CSV export fails.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.incomeExcelFailureToast(e: Exception) {
    Toast.makeText(context, "Failed to export Income Statement Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show()
}
