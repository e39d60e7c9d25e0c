/*
 * Finishes a saved purchase order: confirms with a toast, clears the fragment's selected products,
 * supplier and date inputs, then navigates by costing permission. With costing access it goes to
 * the costing screen; otherwise it marks the order Costed with totalAmount and goes to the MRR
 * screen, passing poId either way.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.bs.erp.R
import com.bs.erp.pos.data.dao.PurchaseOrderDao

/** Post-save flow for [PurchaseOrderFragment.savePurchaseOrder]. */
class PurchaseOrderSaveFlow(
    private val fragment: PurchaseOrderFragment,
    private val poDao: PurchaseOrderDao,
    private val poId: Long,
    private val totalAmount: Double
) {
    suspend operator fun invoke() {
        Toast.makeText(fragment.requireContext(), "Purchase Order created", Toast.LENGTH_SHORT).show()
        fragment.selectedProducts.clear()
        // The adapter must be notified after clearing, or the list keeps showing the removed rows.
        fragment.adapter.notifyDataSetChanged()
        fragment.supplierSpinner.text.clear()
        fragment.dateEditText.text.clear()
        if (fragment.canAccessCosting()) {
            try {
                val navController = fragment.findNavController()
                val args = Bundle().apply { putLong("poId", poId) }
                // Popping up to the purchase order destination inclusively removes it from the
                // back stack, so Back does not return to the emptied form.
                val navOptions = androidx.navigation.NavOptions.Builder()
                    .setPopUpTo(R.id.purchaseOrderFragment, true)
                    .build()
                navController.navigate(R.id.costingFragment, args, navOptions)
            } catch (e: Exception) {
                Log.e("PurchaseOrderFragment", "Navigation failed: ${e.message}", e)
                // The order is already saved, so a navigation failure still ends with a success
                // toast.
                Toast.makeText(fragment.requireContext(), "Purchase Order created successfully", Toast.LENGTH_SHORT).show()
            }
        } else {
            try {
                // A failed status update is only logged, and the user still moves on to MRR.
                poDao.updatePurchaseOrderTotal(poId, totalAmount, "Costed")
            } catch (e: Exception) {
                Log.e("PurchaseOrderFragment", "Auto-costing failed: ${e.message}", e)
            }
            Toast.makeText(
                fragment.requireContext(),
                "Purchase Order saved. Continue to receive it (MRR).",
                Toast.LENGTH_LONG
            ).show()
            try {
                val navController = fragment.findNavController()
                val args = Bundle().apply { putLong("poId", poId) }
                val navOptions = androidx.navigation.NavOptions.Builder()
                    .setPopUpTo(R.id.purchaseOrderFragment, true)
                    .build()
                navController.navigate(R.id.action_purchaseOrderFragment_to_mrrFragment, args, navOptions)
            } catch (e: Exception) {
                Log.e("PurchaseOrderFragment", "Navigation to MRR failed: ${e.message}", e)
                // If the MRR route fails, it falls back to leaving the current screen and logs any
                // second failure.
                try { fragment.findNavController().popBackStack() } catch (e2: Exception) {
                    Log.e("PurchaseOrderFragment", "popBackStack failed: ${e2.message}", e2)
                }
            }
        }
    }
}
