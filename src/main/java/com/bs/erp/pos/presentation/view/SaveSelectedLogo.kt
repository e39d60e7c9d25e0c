package com.bs.erp.pos.presentation.view

/**
 * Stores the selected logo; a null selectedLogoUri or selectedLogoFile throws.
 */
suspend fun CompanySetupFragment.saveSelectedLogo(): String? {
    return saveLogoToStorage(selectedLogoUri!!, selectedLogoFile!!)
}
