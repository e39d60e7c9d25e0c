/*
 * Saves new products within the subscription's remaining product slots. Each saved product gets
 * the selected shop id and an unsynced flag, and one quota use is recorded per saved row. The
 * outcome is reported on the main thread.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.AccessManager
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.util.SubscriptionValidationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewItemEntryFragment.saveProductsToDatabase(products: List<ProductEntity>) {
    try {
        // A null slot count means no limit applies
        val acquiredProducts = SubscriptionValidationManager(requireContext())
            .remainingProductSlots()
            ?.let { products.take(it) }
            ?: products

        // With 3 slots left and 5 products, only the first 3 are saved. Zero slots or an empty
        // input leaves this list empty.
        if (acquiredProducts.isEmpty()) {
            withContext(Dispatchers.Main) {
                reportNoProductSlots()
            }
            return
        }

        // Falls back to shop id 1 when no shop was chosen.
        val companyId = selectedShopId ?: 1
        val productsWithCompanyId = acquiredProducts.map { it.copy(shopId = companyId, synced = 0) }
        db.productDao().insertProducts(productsWithCompanyId)
        repeat(productsWithCompanyId.size) { AccessManager.recordQuotaUse(requireContext(), "products") }

        withContext(Dispatchers.Main) {
            reportSavedProducts(products, acquiredProducts)
        }
    } catch (e: Exception) {
        // A failure in the slot check, the insert or the quota recording is reported here rather
        // than rethrown.
        withContext(Dispatchers.Main) {
            reportSaveError(e)
        }
    }
}
