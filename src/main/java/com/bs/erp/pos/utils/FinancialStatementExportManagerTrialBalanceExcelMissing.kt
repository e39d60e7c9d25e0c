/*
 * Shows a short toast on the manager's context saying the CSV file was not properly created.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

class FinancialStatementExportManagerTrialBalanceExcelMissing(private val manager: FinancialStatementExportManager) {
    fun show() { Toast.makeText(manager.context, "CSV file was not created properly", Toast.LENGTH_SHORT).show() }
}
