/*
 * Fetches product details for the code using the product DAO from the app database.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase

internal suspend fun InventoryUpdateFragment.barcodeLookupCoroutine(
    code: String
) {
    val dao = AppDatabase.getDatabase(requireContext()).productDao()
    fetchProductDetails(code, dao)
}
