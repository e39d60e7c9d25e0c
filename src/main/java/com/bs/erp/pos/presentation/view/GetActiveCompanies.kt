/*
 * Returns a one-time snapshot of active companies by taking only the flow's first emission.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity
import kotlinx.coroutines.flow.first

suspend fun CompanySetupFragment.getActiveCompanies(): List<CompanyEntity> {
    return database.companyDao().getAllActiveCompanies().first()
}
