/*
 * Reports a failed customer load both to the log, with the stack trace, and as a short toast.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

internal fun CustomerManagementFragment.handleLoadError(e: Exception) {
    Log.e("CustomerManagement", "Error loading customers", e)
    Toast.makeText(requireContext(), "Error loading customers: ${e.message}", Toast.LENGTH_SHORT).show()
}
