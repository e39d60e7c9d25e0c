/*
 * Opens the share dialog for a generated template, or shows a short toast when generation returned
 * no file.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import java.io.File

internal fun NewItemEntryFragment.showTemplateResult(templateFile: File?) {
    if (templateFile != null) {
        showShareDialog(templateFile)
    } else {
        Toast.makeText(requireContext(), "Failed to create template", Toast.LENGTH_SHORT).show()
    }
}
