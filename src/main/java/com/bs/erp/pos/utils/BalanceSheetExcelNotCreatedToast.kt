/*
 * Shows a short toast, via the receiver's context, that the CSV was not created.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.balanceSheetExcelNotCreatedToast() {
    Toast.makeText(context, "CSV file was not created properly", Toast.LENGTH_SHORT).show()
}
