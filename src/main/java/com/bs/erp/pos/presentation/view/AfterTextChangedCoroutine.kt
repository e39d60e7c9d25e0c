/*
 * Pauses 300 ms, hides the camera preview and stops scanning before fetching product details for
 * the code.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import com.bs.erp.pos.data.dao.ProductDao
import kotlinx.coroutines.delay

private suspend fun InventoryUpdateFragment.afterTextChangedCoroutine(
    code: String,
    productDao: ProductDao
) {
    delay(300)
    cameraPreview.visibility = View.GONE
    stopBarcodeScanning()
    fetchProductDetails(code,productDao)
}
