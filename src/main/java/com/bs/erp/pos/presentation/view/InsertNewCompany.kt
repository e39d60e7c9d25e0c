/*
 * Inserts the company through the DAO and returns the Long that the DAO reports.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity

suspend fun CompanySetupFragment.insertNewCompany(newCompany: CompanyEntity): Long {
    return database.companyDao().insertCompany(newCompany)
}
