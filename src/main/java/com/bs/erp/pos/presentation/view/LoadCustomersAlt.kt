/*
 * Returns every customer row unfiltered, so walk-in entries stay, unlike loadCustomers.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CustomerEntity

internal suspend fun SalesFragment.loadCustomersAlt(): List<CustomerEntity> {
    val db = com.bs.erp.common.db.AppDatabase.getDatabase(requireContext())
    return db.customerDao().getAllCustomers()
}
