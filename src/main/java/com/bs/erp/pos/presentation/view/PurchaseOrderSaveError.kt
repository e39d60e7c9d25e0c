/*
 * Shows a short toast with the exception message when saving a purchase order fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/** Error path for [PurchaseOrderFragment.savePurchaseOrder]. */
class PurchaseOrderSaveError(
    private val fragment: PurchaseOrderFragment,
    private val e: Exception
) {
    operator fun invoke() {
        // requireContext throws if the fragment is no longer attached.
        Toast.makeText(fragment.requireContext(), "Error creating Purchase Order: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
