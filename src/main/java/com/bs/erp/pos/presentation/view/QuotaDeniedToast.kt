/*
 * Shows the message from a quota validation result in a long toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.util.ValidationResult

internal class QuotaDeniedToast(
    private val fragment: NewItemEntryFragment,
    private val quotaCheck: ValidationResult,
) {
    fun show() {
        // No fallback text is supplied here.
        Toast.makeText(fragment.requireContext(), quotaCheck.message, Toast.LENGTH_LONG).show()
    }
}
