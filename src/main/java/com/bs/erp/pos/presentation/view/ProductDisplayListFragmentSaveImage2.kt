/*
 * Shows a short "Invalid image file" toast; requireContext throws if the fragment is not attached.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class ProductDisplayListFragmentSaveImage2(private val fragment: ProductDisplayListFragment) {
    suspend operator fun invoke() {
        Toast.makeText(
            fragment.requireContext(),
            "Invalid image file",
            Toast.LENGTH_SHORT
        ).show()
    }
}
