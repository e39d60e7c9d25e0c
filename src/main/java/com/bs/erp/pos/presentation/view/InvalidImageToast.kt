/*
 * Shows a short toast in the fragment's context saying an image file is invalid.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

class InvalidImageToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        Toast.makeText(fragment.requireContext(), "Invalid image file", Toast.LENGTH_SHORT).show()
    }
}
