/*
 * Short toast shown when the database returns no products to export.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun NewItemEntryFragment.showNoProductsToExport() {
    Toast.makeText(requireContext(), "No products to export", Toast.LENGTH_SHORT).show()
}
