/*
 * Reports an export outcome: with a file, a dialog shows the brand count and file name and offers
 * sharing through the fragment's excel helper; with null, a short failure toast appears.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.entity.BrandEntity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

internal class ExportCurrentBrandsResultTask(
    private val fragment: BrandManagementFragment,
    private val exportFile: File?,
    private val brands: List<BrandEntity>
) {
    
    suspend fun showResult() {
        if (exportFile != null) {
            // The count is the size of the passed list, so 12 brands gives "Exported 12 brands",
            // and OK only closes the dialog.
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Export Successful")
                .setMessage("Exported ${brands.size} brands\n\nFile: ${exportFile.name}")
                .setPositiveButton("Share") { _, _ ->
                    fragment.excelHelper.shareFile(exportFile, "Share Brand Data")
                }
                .setNegativeButton("OK", null)
                .show()
        } else {
            Toast.makeText(fragment.requireContext(), "Failed to export brands", Toast.LENGTH_SHORT).show()
        }
    }
}
