/*
 * Sets the fragment's current shop from a filter choice, then enables product search. A failure in
 * either step is logged, not rethrown.
 */
package com.bs.erp.pos.presentation.view

import timber.log.Timber

class ShopSelectionTask(
    private val fragment: SalesFragment,
    private val shopId: Int
) {
    suspend fun run() {
        try {
            fragment.shopSelectionManager.setCurrentShop(shopId.toLong())
            fragment.enableProductSearch()
        } catch (e: Exception) {
            Timber.e(e, "Failed to set shop from filter")
        }
    }
}
