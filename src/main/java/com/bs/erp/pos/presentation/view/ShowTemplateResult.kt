/*
 * Reports template creation. A created file goes to showShareDialog. A null file means creation
 * failed and shows a toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import java.io.File

/**
 * Show template download result
 */
internal fun CategoryManagementFragment.showTemplateResult(templateFile: File?) {
    if (templateFile != null) {
        showShareDialog(templateFile)
    } else {
        Toast.makeText(requireContext(), "Failed to create template", Toast.LENGTH_SHORT).show()
    }
}
