/*
 * Shows a short toast on the manager's context reporting a failed Trial Balance PDF export and its
 * exception message.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

class FinancialStatementExportManagerTrialBalancePdfFailure(private val manager: FinancialStatementExportManager, private val e: Exception) {
    fun show() { Toast.makeText(manager.context, "Failed to export Trial Balance PDF: ${e.message}", Toast.LENGTH_SHORT).show() }
}
