/*
 * Shows a short toast reporting a failed Trial Balance Excel/CSV export; a null exception message
 * prints as null.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

class FinancialStatementExportManagerTrialBalanceExcelFailure(private val manager: FinancialStatementExportManager, private val e: Exception) {
    fun show() { Toast.makeText(manager.context, "Failed to export Trial Balance Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show() }
}
