/*
 * Reports the outcome of a category export. A produced file gets a dialog showing the category
 * count and the file name, with an option to share it. A null file gets a toast instead.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.CategoryEntity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

/**
 * Show export result dialog
 */
internal fun CategoryManagementFragment.showExportResult(exportFile: File?, categories: List<CategoryEntity>) {
    if (exportFile != null) {
        // The count comes from the list passed in, not from the file contents. Share hands the
        // file to excelHelper.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Export Successful")
            .setMessage("Exported ${categories.size} categories\n\nFile: ${exportFile.name}")
            .setPositiveButton("Share") { _, _ ->
                excelHelper.shareFile(exportFile, "Share Category Data")
            }
            .setNegativeButton("OK", null)
            .show()
    } else {
        Toast.makeText(requireContext(), "Failed to export categories", Toast.LENGTH_SHORT).show()
    }
}
