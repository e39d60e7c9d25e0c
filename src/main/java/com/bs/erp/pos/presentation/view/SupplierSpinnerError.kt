/*
 * Shows a short toast with the exception message when loading suppliers fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/** Error path for [PurchaseOrderFragment.setupSupplierSpinner]. */
class SupplierSpinnerError(
    private val fragment: PurchaseOrderFragment,
    private val e: Exception
) {
    operator fun invoke() {
        // requireContext throws if the fragment is no longer attached.
        Toast.makeText(fragment.requireContext(), "Error loading suppliers: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
