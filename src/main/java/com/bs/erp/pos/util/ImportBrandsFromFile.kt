/*
 * Reads brands from an XLSX or CSV file, chosen by extension, and shows the count or the error in
 * a toast on the main thread.
 */
package com.bs.erp.pos.util

import com.bs.erp.pos.data.entity.BrandEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ExcelImportExportHelper.importBrandsFromFile(file: File): List<BrandEntity> {
    return try {
        // Any file without an .xlsx extension is read as CSV
        val brands = if (file.extension.equals("xlsx", ignoreCase = true)) {
            importBrandsFromXlsx(file)
        } else {
            importBrandsFromCsv(file)
        }

        // The file is read on the caller's dispatcher, but the toast is shown on the main thread.
        withContext(Dispatchers.Main) {
            showImportedBrands(brands)
        }

        brands
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showImportBrandsFailure(e)
        }
        // Any exception, including one from the success toast, ends with an empty list.
        emptyList()
    }
}
