/*
 * Shows the same CSV-not-created toast text used for the other statements.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.cashFlowExcelNotCreatedToast() {
    Toast.makeText(context, "CSV file was not created properly", Toast.LENGTH_SHORT).show()
}
