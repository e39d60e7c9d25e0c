/*
 * Shows a short toast with the exception's message when Balance Sheet PDF export fails.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.balanceSheetPdfFailureToast(e: Exception) {
    Toast.makeText(context, "Failed to export Balance Sheet PDF: ${e.message}", Toast.LENGTH_SHORT)
        .show()
}
