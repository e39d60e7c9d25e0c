package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.SubscriptionValidationManager
import com.bs.erp.pos.util.ValidationResult

/**
 * Validates if a new company can be created according to the active subscription.
 */
internal suspend fun CompanySetupFragment.validateCompanyCreation(): ValidationResult {
    // requireContext() throws IllegalStateException if the fragment is detached when this runs.
    return SubscriptionValidationManager(requireContext()).canCreateCompany()
}
