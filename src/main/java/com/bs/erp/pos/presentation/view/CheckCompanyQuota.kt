/*
 * Asks SubscriptionValidationManager, built from the fragment's context, whether creating another
 * company is allowed.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.SubscriptionValidationManager
import com.bs.erp.pos.util.ValidationResult

suspend fun CompanySetupFragment.checkCompanyQuota(): ValidationResult {
    val validationManager = SubscriptionValidationManager(requireContext())
    return validationManager.canCreateCompany()
}
