/*
 * Asks the user to select a shop, using a short toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class ShopMissingToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        // Needs the fragment attached, since requireContext throws otherwise.
        Toast.makeText(
            fragment.requireContext(),
            "Please select a shop",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
