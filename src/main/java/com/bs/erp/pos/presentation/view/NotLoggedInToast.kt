/*
 * Shows a short toast in the fragment's context saying no user is logged in.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

class NotLoggedInToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        Toast.makeText(fragment.requireContext(), "User not logged in", Toast.LENGTH_SHORT).show()
    }
}
