package com.bs.erp.pos.presentation.view

import android.widget.Spinner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine to select shop in spinner
 */
internal suspend fun BrandManagementFragment.editBrandSpinnerSelector(
    shopSpinner: Spinner,
    shopId: Long
) {
    val shops = withContext(Dispatchers.IO) {
        editBrandShopsLoader()
    }
    // indexOfFirst gives -1 when shopId is not in the list, which leaves the spinner's current
    // selection unchanged.
    val shopIndex = shops.indexOfFirst { it.id.toLong() == shopId }
    if (shopIndex >= 0) {
        shopSpinner.setSelection(shopIndex + 1) // +1 skips the leading no-shop entry
    }
}
