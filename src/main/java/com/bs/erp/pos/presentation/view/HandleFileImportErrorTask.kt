/*
 * Shows a long toast with the message of an exception raised while reading an import file.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class HandleFileImportErrorTask(
    private val e: Exception,
    private val fragment: BrandManagementFragment
) {
    
    suspend fun showError() {
        Toast.makeText(fragment.requireContext(), "Error reading file: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
