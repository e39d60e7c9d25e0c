/*
 * Shows a short toast saying the customers failed to load.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun SalesFragment.showCustomerLoadError() {
    Toast.makeText(requireContext(), "Error loading customers", Toast.LENGTH_SHORT).show()
}
