/*
 * Shows a short toast when creating the category template fails; a null message prints as "null".
 */
package com.bs.erp.pos.util

import android.widget.Toast

internal fun ExcelImportExportHelper.showGenerateCategoryTemplateFailure(e: Exception) {
    Toast.makeText(context, "Failed to create category template: ${e.message}", Toast.LENGTH_SHORT).show()
}
