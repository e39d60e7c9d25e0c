/*
 * Shows a short toast with the exception message when importing brands fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showImportBrandsFailure(e: Exception) {
    Toast.makeText(context, "Failed to import brands: ${e.message}", Toast.LENGTH_SHORT).show()
}
