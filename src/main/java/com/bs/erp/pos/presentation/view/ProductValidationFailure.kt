/*
 * Reports a failed product-creation check by logging its message under the fragment's tag and
 * showing the same message in a long toast.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast
import com.bs.erp.pos.util.ProductAccessManager

internal class ProductValidationFailure(
    private val validation: ProductAccessManager.ProductCreationValidation,
    private val fragment: NewItemEntryFragment,
) {
    fun show() {
        Log.e(
            "NewItemEntryFragment",
            "Validation failed: ${validation.errorMessage}",
        )
        // Uses a generic denial text when the validation carries no message.
        Toast.makeText(
            fragment.requireContext(),
            validation.errorMessage ?: "Permission denied",
            Toast.LENGTH_LONG,
        ).show()
    }
}
