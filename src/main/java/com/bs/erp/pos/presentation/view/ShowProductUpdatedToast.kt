/*
 * Shows a short success toast; requireContext throws if the fragment is detached.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

private suspend fun showProductUpdatedToast(fragment: ProductDisplayListFragment) {
    Toast.makeText(
        fragment.requireContext(),
        "Product updated successfully",
        Toast.LENGTH_SHORT
    ).show()
}
