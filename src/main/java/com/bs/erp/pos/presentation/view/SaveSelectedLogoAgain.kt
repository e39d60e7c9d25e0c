package com.bs.erp.pos.presentation.view

/**
 * Same storage call as saveSelectedLogo; both selected logo fields must be non-null.
 */
suspend fun CompanySetupFragment.saveSelectedLogoAgain(): String? {
    return saveLogoToStorage(selectedLogoUri!!, selectedLogoFile!!)
}
