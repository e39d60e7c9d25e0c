/*
 * Shows a long toast with the exception message when template generation fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun NewItemEntryFragment.showTemplateError(e: Exception) {
    Toast.makeText(requireContext(), "Error creating template: ${e.message}", Toast.LENGTH_LONG).show()
}
