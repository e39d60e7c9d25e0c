package com.bs.erp.pos.util

import android.widget.Toast
import com.bs.erp.pos.data.entity.CategoryEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Import categories from an Excel or CSV file
 *
 * @param file Excel file to import from
 * @return List of imported CategoryEntity objects
 */
suspend fun ExcelImportExportHelper.importCategoriesFromExcel(file: File): List<CategoryEntity> {
    return try {
        // Any extension other than "xlsx", in any letter case, is parsed as CSV.
        val importedCategories = if (file.extension.lowercase() == "xlsx") {
            importCategoriesFromXlsx(file)
        } else {
            importCategoriesFromCsv(file)
        }

        // Display runs on the main thread because it touches UI.
        withContext(Dispatchers.Main) {
            showImportedCategories(importedCategories)
        }
        importedCategories
    } catch (e: Exception) {
        // Any parse failure is shown as a toast, and the caller gets an empty list instead of an
        // exception.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, "Failed to import categories: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        emptyList()
    }
}
