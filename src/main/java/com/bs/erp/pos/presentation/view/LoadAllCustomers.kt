/*
 * Reads every stored customer from the app's Room database for the sales screen.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CustomerEntity

/**
 * Needs the fragment attached, because requireContext throws otherwise.
 */
internal suspend fun SalesFragment.loadAllCustomers(): List<CustomerEntity> {
    val db = com.bs.erp.common.db.AppDatabase.getDatabase(requireContext())
    return db.customerDao().getAllCustomers()
}
