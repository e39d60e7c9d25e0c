/*
 * Shows a short toast with the exception message when exporting products fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showExportProductsFailure(e: Exception) {
    Toast.makeText(context, "Failed to export products: ${e.message}", Toast.LENGTH_SHORT).show()
}
