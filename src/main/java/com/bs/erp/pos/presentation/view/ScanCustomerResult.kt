/*
 * Routes a barcode lookup result: a found customer opens its details dialog; otherwise a long
 * toast names the barcode and a create dialog opens for it.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.CustomerEntity

internal fun scanCustomerResult(
    fragment: CustomerManagementFragment,
    customer: CustomerEntity?,
    barcode: String
) {
    if (customer != null) {
        fragment.showCustomerDetailsDialog(customer)
    } else {
        Toast.makeText(
            fragment.requireContext(),
            "No customer found with barcode: $barcode",
            Toast.LENGTH_LONG
        ).show()
        fragment.showCreateCustomerFromScanDialog(barcode)
    }
}
