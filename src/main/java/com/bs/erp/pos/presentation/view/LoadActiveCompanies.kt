/*
 * Fetches a one-time snapshot of active companies from the database flow.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

private suspend fun CompanySetupFragment.loadActiveCompanies() =
    database.companyDao().getAllActiveCompanies().first()
