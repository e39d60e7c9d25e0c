/*
 * Shows a short toast reporting a failed image save with the IOException's message appended; a
 * null message prints as "null".
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import java.io.IOException

internal class ProductDisplayListFragmentSaveImage3(private val fragment: ProductDisplayListFragment, private val e: IOException) {
    suspend operator fun invoke() {
        Toast.makeText(
            fragment.requireContext(),
            "Failed to save image: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
