package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.entity.ProductEntity

/**
 * Shown after a bulk import. If the plan quota truncated the list, tells the user how
 * many were skipped. Also clears the input fields.
 */
internal class ImportResultToast(
    private val products: List<ProductEntity>,
    private val toImport: List<ProductEntity>,
    private val fragment: NewItemEntryFragment,
) {
    fun show() {
        // Example: 10 products with 7 to import gives skipped = 3 and the limit message.
        val skipped = products.size - toImport.size
        val message = if (skipped > 0) {
            "Imported ${toImport.size} products ($skipped skipped — plan product limit)."
        } else {
            "Successfully imported ${toImport.size} products"
        }
        Toast
            .makeText(
                fragment.requireContext(),
                message,
                Toast.LENGTH_LONG,
            ).show()
        // Cleared after the toast, whereas ProductSavedToast clears before.
        fragment.clearInputFields()
    }
}
