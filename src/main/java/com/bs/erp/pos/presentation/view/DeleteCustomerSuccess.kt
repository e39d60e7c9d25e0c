/*
 * Confirms a deletion with a short toast, then refreshes the fragment's customer list.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun deleteCustomerSuccess(fragment: CustomerManagementFragment) {
    Toast.makeText(fragment.requireContext(), "Customer deleted", Toast.LENGTH_SHORT).show()
    fragment.loadCustomers()
}
