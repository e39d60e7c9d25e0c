/*
 * Shows a short toast, via the receiver's context, that the PDF was not created.
 */
package com.bs.erp.pos.utils

import android.widget.Toast

fun FinancialStatementExportManager.incomePdfNotCreatedToast() {
    Toast.makeText(context, "PDF file was not created properly", Toast.LENGTH_SHORT).show()
}
