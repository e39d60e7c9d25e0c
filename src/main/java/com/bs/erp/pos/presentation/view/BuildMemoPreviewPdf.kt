/*
 * Builds a memo preview PDF for the company, taking each contact field from the form or, when
 * blank, from the loaded company.
 */
package com.bs.erp.pos.presentation.view

import java.io.File

private suspend fun CompanySetupFragment.buildMemoPreviewPdf(
    name: String,
    logoPath: String
): File? {
    // Missing or whitespace-only input falls back to the saved value.
    val address = companyAddressInput?.text?.toString()?.trim().orEmpty()
        .ifBlank { currentCompany?.address.orEmpty() }
    val mobile = companyMobileInput?.text?.toString()?.trim().orEmpty()
        .ifBlank { currentCompany?.phone.orEmpty() }
    val email = companyEmailInput?.text?.toString()?.trim().orEmpty()
        .ifBlank { currentCompany?.email.orEmpty() }
    return createCompanyMemoPreviewPdf(name, address, mobile, email, logoPath)
}
