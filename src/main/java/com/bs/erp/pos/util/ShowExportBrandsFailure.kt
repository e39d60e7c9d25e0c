/*
 * Shows a short toast with the exception message when exporting brands fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showExportBrandsFailure(e: Exception) {
    Toast.makeText(context, "Failed to export brands: ${e.message}", Toast.LENGTH_SHORT).show()
}
