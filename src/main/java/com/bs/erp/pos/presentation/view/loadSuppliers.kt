/*
 * Reads all suppliers from the local database for the statement report.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.SupplierEntity

internal suspend fun loadSuppliers(fragment: StatementReportFragment): List<SupplierEntity> =
    fragment.db.supplierDao().getAllSuppliers()
