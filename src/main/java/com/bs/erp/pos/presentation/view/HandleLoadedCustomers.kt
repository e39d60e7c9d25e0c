/*
 * Stores the loaded customers on the fragment, then reapplies the current filter so the visible
 * list reflects the new data.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import com.bs.erp.pos.data.entity.CustomerEntity

internal fun CustomerManagementFragment.handleLoadedCustomers(customers: List<CustomerEntity>) {
    this.allCustomers = customers
    applyCustomerFilter()
    Log.d("CustomerManagement", "Loaded ${customers.size} customers")
}
