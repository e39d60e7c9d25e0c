package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.access.AccessManager

/**
 * Shown when a save is denied by the product quota. The message comes from
 * [AccessManager.productQuotaDeniedMessage].
 */
internal class AccessQuotaDeniedToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        // The message needs a context, so the fragment must still be attached here.
        Toast
            .makeText(
                fragment.requireContext(),
                AccessManager.productQuotaDeniedMessage(fragment.requireContext()),
                Toast.LENGTH_LONG,
            ).show()
    }
}
