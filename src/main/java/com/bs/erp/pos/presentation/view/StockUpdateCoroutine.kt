package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.entity.ProductEntity

private suspend fun InventoryUpdateFragment.stockUpdateCoroutine(
    productDao: ProductDao,
    totalStockQuantity: Int?,
    code: String
) {
    val all = productDao.getAllProductsSync()
    // No shop filter while the helper has not been set up yet
    val selectedShopId = try {
        companyShopFilter?.selectedShopId
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
    // First match wins; codes compare ignoring case, and any shop matches when none is selected.
    val product = all.firstOrNull {
        it.code.equals(code, ignoreCase = true) &&
                (selectedShopId == null || it.shopId == selectedShopId)
    }
    if (product == null) {
        Toast.makeText(requireContext(), "Product not found", Toast.LENGTH_SHORT).show()
        return
    }
    // Replaces stock with the given total; a null total stores 0.
    val updated: ProductEntity = product.copy(
        stockQuantity = totalStockQuantity ?: 0
    )
    productDao.update(updated)
    Toast.makeText(requireContext(), "Stock updated", Toast.LENGTH_SHORT).show()
    clearFields()
}
