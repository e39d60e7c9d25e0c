/*
 * Shows a short toast with the exception message when creating the brand template fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showGenerateBrandTemplateFailure(e: Exception) {
    Toast.makeText(context, "Failed to create brand template: ${e.message}", Toast.LENGTH_SHORT).show()
}
