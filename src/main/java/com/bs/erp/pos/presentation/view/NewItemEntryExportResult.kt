/*
 * Reports the export outcome: a dialog offering to share the file on success, or a short toast
 * when no file was produced.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.ProductEntity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

internal fun NewItemEntryFragment.showExportResult(exportFile: File?, products: List<ProductEntity>) {
    // A null file is reported here, while thrown exceptions go to showExportError instead.
    if (exportFile != null) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Export Successful")
            .setMessage("Exported ${products.size} products\n\nFile: ${exportFile.name}")
            .setPositiveButton("Share") { _, _ ->
                excelHelper.shareFile(exportFile, "Share Product Data")
            }
            .setNegativeButton("OK", null)
            .show()
    } else {
        Toast.makeText(requireContext(), "Failed to export products", Toast.LENGTH_SHORT).show()
    }
}
