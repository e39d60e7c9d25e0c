package com.bs.erp.pos.presentation.view

import android.widget.Toast

/**
 * Show message when no categories to export
 */
internal fun CategoryManagementFragment.showNoCategoriesToExport() {
    // requireContext() throws unless the fragment is attached, so call only then.
    Toast.makeText(requireContext(), "No categories to export", Toast.LENGTH_SHORT).show()
}
