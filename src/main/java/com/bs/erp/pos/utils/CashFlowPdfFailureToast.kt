/*
 * Shows a short toast with the exception's message when Cash Flow PDF export fails.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.cashFlowPdfFailureToast(e: Exception) {
    Toast.makeText(context, "Failed to export Cash Flow Statement PDF: ${e.message}", Toast.LENGTH_SHORT).show()
}
