/*
 * Uploads a logo for an existing company, keyed by the entity's companyId field.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CompanyEntity

private suspend fun CompanySetupFragment.uploadUpdatedCompanyLogo(
    updatedCompany: CompanyEntity,
    logoUrl: String
) = companyRepository.uploadCompanyLogo(updatedCompany.companyId, logoUrl)
