/*
 * Shows the same PDF-not-created toast text used for the other statements.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.cashFlowPdfNotCreatedToast() {
    Toast.makeText(context, "PDF file was not created properly", Toast.LENGTH_SHORT).show()
}
