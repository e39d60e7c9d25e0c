/*
 * Shows a short toast, using the helper's context, with the number of categories imported.
 */
package com.bs.erp.pos.util

import android.widget.Toast
import com.bs.erp.pos.data.entity.CategoryEntity

internal fun ExcelImportExportHelper.showImportedCategories(categories: List<CategoryEntity>) {
    Toast.makeText(context, "Imported ${categories.size} categories", Toast.LENGTH_SHORT).show()
}
