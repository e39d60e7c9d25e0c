/*
 * Shows the exception message in a short toast after an "Error printing" prefix.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun SalesFragment.showThermalPrintError(e: Exception) {
    Toast.makeText(requireContext(), "Error printing: ${e.message}", Toast.LENGTH_SHORT).show()
}
