/*
 * Loads customers on the IO dispatcher, stores them in the caller's shared reference and fills the
 * adapter on Main; any exception shows an error toast instead.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.presentation.adapter.CustomerSelectionAdapter

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Load existing customers method
internal suspend fun SalesFragment.loadExistingCustomers(
    allCustomers: Ref.ObjectRef<List<com.bs.erp.pos.data.entity.CustomerEntity>>,
    adapter: CustomerSelectionAdapter
) {
    try {
        val existingCustomers = withContext(Dispatchers.IO) { loadCustomers() }
        // Set before the adapter is filled.
        allCustomers.element = existingCustomers
        
        withContext(Dispatchers.Main) {
            populateCustomerAdapter(adapter, existingCustomers)
        }
    } catch (e: Exception) {
        // A failed load leaves allCustomers unchanged.
        withContext(Dispatchers.Main) {
            showCustomerLoadError()
        }
    }
}
