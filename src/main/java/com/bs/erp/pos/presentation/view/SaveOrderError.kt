/*
 * Reports a failed order save as a short toast carrying the exception's message.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal suspend fun saveOrderError(fragment: SalesFragment, e: Exception) {
    Toast.makeText(fragment.requireContext(), "Error saving order: ${e.message}", Toast.LENGTH_SHORT).show()
}
