/*
 * Uploads a logo for a newly created company by its ID.
 */
package com.bs.erp.pos.presentation.view

private suspend fun CompanySetupFragment.uploadNewCompanyLogo(
    newCompanyId: Long,
    logoUrl: String
) = companyRepository.uploadCompanyLogo(newCompanyId, logoUrl)
