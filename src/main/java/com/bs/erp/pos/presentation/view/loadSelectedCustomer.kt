/*
 * Looks up the customer matching a name and stores it as the fragment's selected customer, logging
 * the result.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SalesFragment.loadSelectedCustomer(nameOnly: String) {
    try {
        val customers = withContext(Dispatchers.IO) { loadCustomers() }
        // Exact, case-sensitive match; the first duplicate wins, and no match leaves null.
        selectedCustomer = customers.firstOrNull { it.name == nameOnly }
        Log.d("CollectionDialog", "Selected customer: $nameOnly, ID: ${selectedCustomer?.id}")
    } catch (e: Exception) {
        Log.e("CollectionDialog", "Error loading customer data: ${e.message}", e)
    }
}
