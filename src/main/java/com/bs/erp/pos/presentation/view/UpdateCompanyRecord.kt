/*
 * Saves an edited company entity through the company DAO.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity

private suspend fun CompanySetupFragment.updateCompanyRecord(updatedCompany: CompanyEntity) {
    database.companyDao().updateCompany(updatedCompany)
}
