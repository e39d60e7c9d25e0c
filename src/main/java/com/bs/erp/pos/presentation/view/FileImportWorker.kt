/*
 * Imports products from a file picked by URI. It reads the display name to choose an extension,
 * copies the content into a fixed cache file, parses that file with the fragment's
 * ExcelImportExportHelper, and passes the result to handleImportedProducts on the main dispatcher.
 * Any exception along the way is reported on the main dispatcher through ImportErrorToast.
 */
package com.bs.erp.pos.presentation.view

import android.net.Uri
import android.provider.OpenableColumns
import com.bs.erp.pos.util.ExcelImportExportHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileImportWorker(
    private val fragment: NewItemEntryFragment,
    private val uri: Uri
) {
    suspend fun run() {
        try {
            val fileName: String = fragment.requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                cursor.getString(nameIndex)
            } ?: "temp_import.csv"
            // Keeps the text after the last dot, so "stock.xlsx" gives "xlsx" and a name with no
            // dot gives "csv".
            val extension = fileName.substringAfterLast('.', "csv")

            // The name is fixed, so each import overwrites the previous cached copy.
            val file = File(fragment.requireContext().cacheDir, "import_products.$extension")
            val inputStream = fragment.requireContext().contentResolver.openInputStream(uri)
            // The cache file is created even when the source stream is unavailable
            FileOutputStream(file).use { output ->
                inputStream?.use { input ->
                    input.copyTo(output)
                }
            }

            val helper: ExcelImportExportHelper = fragment.excelHelper
            val products = helper.importProductsFromExcel(file)

            withContext(Dispatchers.Main) {
                handleImportedProducts(products, fragment)
            }

            file.delete()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ImportErrorToast(fragment, e).show()
            }
        }
    }
}
