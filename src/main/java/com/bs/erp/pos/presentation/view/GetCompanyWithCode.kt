/*
 * Looks up a company by its code through the company DAO; the result may be null.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity

suspend fun CompanySetupFragment.getCompanyWithCode(code: String): CompanyEntity? {
    return database.companyDao().getCompanyByCode(code)
}
