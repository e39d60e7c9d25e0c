/*
 * Opens the fragment's share dialog for the created template file, or shows a short toast when the
 * file is null.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import java.io.File

internal class DownloadTemplateTask(
    private val templateFile: File?,
    private val fragment: BrandManagementFragment
) {
    
    suspend fun executeTemplate() {
        if (templateFile != null) {
            fragment.showShareDialog(templateFile)
        } else {
            Toast.makeText(fragment.requireContext(), "Failed to create template", Toast.LENGTH_SHORT).show()
        }
    }
}
