/*
 * Shows a short toast with the exception message when creating the product template fails.
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showGenerateProductTemplateFailure(e: Exception) {
    Toast.makeText(context, "Failed to create product template: ${e.message}", Toast.LENGTH_SHORT).show()
}
