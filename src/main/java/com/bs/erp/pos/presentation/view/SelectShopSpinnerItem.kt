/*
 * Selects the spinner entry for a shop id, loading shops off the main thread; an unmatched id
 * changes nothing.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Spinner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun CategoryManagementFragment.selectShopSpinnerItem(
    shopSpinner: Spinner,
    shopId: Long
) {
    val shops = withContext(Dispatchers.IO) {
        db.shopDao().getAllShops().first()
    }
    val position = shops.indexOfFirst { it.id.toLong() == shopId }
    if (position >= 0) {
        // Offset by one: list index 2 is spinner position 3.
        shopSpinner.setSelection(position + 1)
    }
}
