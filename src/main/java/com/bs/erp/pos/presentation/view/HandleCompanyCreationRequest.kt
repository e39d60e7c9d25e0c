package com.bs.erp.pos.presentation.view

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Validates a request to create a new company and either resets the selector
 * or clears the form for the new company.
 */
private suspend fun CompanySetupFragment.handleCompanyCreationRequest() {
    // Validation runs on IO; withContext returns to the caller's dispatcher for the Toast and view
    // updates.
    val validationResult = withContext(Dispatchers.IO) {
        validateCompanyCreation()
    }

    if (!validationResult.allowed) {
        Toast.makeText(
            requireContext(),
            validationResult.message,
            Toast.LENGTH_LONG
        ).show()
        // On refusal, the selector falls back to the first company, or to the new-company entry
        // when none exist.
        if (allCompanies.isNotEmpty()) {
            companySelector?.setText(allCompanies[0].companyName, false)
            loadCompanyData(allCompanies[0])
        } else {
            companySelector?.setText("+ New Company", false)
        }
        return
    }

    clearCompanyForm()
    Toast.makeText(requireContext(), "Creating new company", Toast.LENGTH_SHORT).show()
}
