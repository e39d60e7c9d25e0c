/*
 * Loads the product's stored entity on the IO dispatcher, then fills the cost fields on the main
 * thread; any exception is logged and not rethrown.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.EditText
import com.bs.erp.pos.model.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductDisplayListFragment.productEntityFiller(
    product: Product,
    costPriceInput: EditText,
    baseCostPriceInput: EditText
) {
    try {
        val productEntity = withContext(Dispatchers.IO) {
            productEntityLoader(product)
        }
        // Views must be updated on the main thread.
        withContext(Dispatchers.Main) {
            costPriceFiller(costPriceInput, productEntity, baseCostPriceInput)
        }
    } catch (e: Exception) {
        Log.e("ProductDisplayList", "Error loading product entity", e)
    }
}
