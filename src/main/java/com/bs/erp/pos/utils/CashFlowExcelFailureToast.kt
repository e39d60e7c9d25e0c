/*
 * Shows a short toast with the exception's message; a null message is shown as "null".
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.cashFlowExcelFailureToast(e: Exception) {
    Toast.makeText(context, "Failed to export Cash Flow Statement Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show()
}
