/*
 * Sets the current shop and enables inventory fields; any failure, including a null shop id,
 * disables them instead.
 */
package com.bs.erp.pos.presentation.view

import android.view.View

private suspend fun InventoryUpdateFragment.initializeShopSelectionCoroutine(
    shopId: Int?,
    v: View
) {
    try {
        shopSelectionManager.setCurrentShop(shopId!!.toLong())

        enableInventoryFields(v, true)
    } catch (e: Exception) {
        enableInventoryFields(v, false)
    }
}
