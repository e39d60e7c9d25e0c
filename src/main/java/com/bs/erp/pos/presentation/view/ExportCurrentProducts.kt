/*
 * Reads every product synchronously, exports them to a spreadsheet file, and reports success, an
 * empty product list or a failure on the main dispatcher.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewItemEntryFragment.exportCurrentProducts() {
    try {
        val products = db.productDao().getAllProductsSync()

        if (products.isEmpty()) {
            withContext(Dispatchers.Main) {
                showNoProductsToExport()
            }
            // Returning here means the exporter is never called with an empty list.
            return
        }

        val exportFile = excelHelper.exportProductsToExcel(products)

        withContext(Dispatchers.Main) {
            showExportResult(exportFile, products)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showExportError(e)
        }
    }
}
