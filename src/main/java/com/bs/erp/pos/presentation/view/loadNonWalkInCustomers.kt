package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CustomerEntity

/** Returns only non-walk-in customers */
internal suspend fun loadNonWalkInCustomers(fragment: StatementReportFragment): List<CustomerEntity> =
    fragment.db.customerDao().getAllCustomers().filter { !it.isWalkIn }
