/*
 * Shows a long toast with the exception message when exporting categories fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showExportCategoriesFailure(e: Exception) {
    Toast.makeText(context, "Failed to export categories: ${e.message}", Toast.LENGTH_LONG).show()
}
