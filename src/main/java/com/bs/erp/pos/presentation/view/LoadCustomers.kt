/*
 * Reads every customer from the local database and drops the walk-in entries before returning the
 * list.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CustomerEntity

internal suspend fun SalesFragment.loadCustomers(): List<CustomerEntity> {
    val db = AppDatabase.getDatabase(requireContext())
    val customerDao = db.customerDao()
    // A customer is dropped on an exact name match or a phone starting with WALKING_; a null phone
    // never causes exclusion.
    return customerDao.getAllCustomers().filter { 
        // Filter out walking customers
        it.name != "Walking Customer" && !(it.phone?.startsWith("WALKING_") ?: false) 
    }
}
