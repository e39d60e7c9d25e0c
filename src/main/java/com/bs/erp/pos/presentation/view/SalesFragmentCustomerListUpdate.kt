/*
 * Private helper that hands a new customer list directly to the selection adapter's
 * updateCustomers.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.presentation.adapter.CustomerSelectionAdapter

private fun updateExistingCustomers(adapter: CustomerSelectionAdapter, customers: List<CustomerEntity>) {
    adapter.updateCustomers(customers)
}
