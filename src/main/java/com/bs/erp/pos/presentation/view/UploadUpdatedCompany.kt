/*
 * Updates the company via the DAO, then uploads its logo. Only upload errors become a failed
 * Result; DAO errors throw.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity

suspend fun CompanySetupFragment.uploadUpdatedCompany(updatedCompany: CompanyEntity): Result<String?> {
    database.companyDao().updateCompany(updatedCompany)

    return runCatching { companyRepository.uploadCompanyLogo(updatedCompany.companyId, "") }
}
