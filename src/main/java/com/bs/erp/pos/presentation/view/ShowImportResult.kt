/*
 * Passes a non-empty parsed product list on to import confirmation, while an empty list only
 * produces a toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.ProductEntity

internal fun NewItemEntryFragment.showImportResult(products: List<ProductEntity>) {
    if (products.isNotEmpty()) {
        showImportConfirmation(products)
    } else {
        Toast.makeText(requireContext(), "No valid products found in file", Toast.LENGTH_SHORT).show()
    }
}
