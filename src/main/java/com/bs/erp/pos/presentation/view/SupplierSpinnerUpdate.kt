package com.bs.erp.pos.presentation.view

import android.util.Log

/** Updates the supplier [ArrayAdapter] when the supplier list loads. */
class SupplierSpinnerUpdate(
    private val fragment: PurchaseOrderFragment,
    private val supplierNames: List<String>
) {
    operator fun invoke() {
        try {
            // The lateinit adapter can't be checked with isInitialized from outside the fragment
            if (runCatching { fragment.supplierAdapter }.isSuccess) {
                // Clear before addAll so names from an earlier load don't remain; an empty list
                // leaves the spinner empty.
                fragment.supplierAdapter.clear()
                fragment.supplierAdapter.addAll(supplierNames)
                fragment.supplierAdapter.notifyDataSetChanged()
            } else {
                // Adapter isn't initialized yet — just log without creating anything
                Log.w("PurchaseOrderFragment", "Supplier adapter not initialized")
            }
        } catch (e: Exception) {
            // Errors are logged only and never reach the caller.
            Log.e("PurchaseOrderFragment", "Error updating adapter: ${e.message}", e)
        }
    }
}
