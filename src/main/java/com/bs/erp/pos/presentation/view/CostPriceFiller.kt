/*
 * Fills both cost inputs from a product entity; each input is left empty when the entity is null
 * or its value is zero or negative.
 */
package com.bs.erp.pos.presentation.view

import android.widget.EditText
import com.bs.erp.pos.data.entity.ProductEntity

internal fun costPriceFiller(
    costPriceInput: EditText,
    productEntity: ProductEntity?,
    baseCostPriceInput: EditText
) {
    costPriceInput.setText(productEntity?.costPrice?.takeIf { it > 0.0 }?.toString() ?: "")
    baseCostPriceInput.setText(productEntity?.baseCostPrice?.takeIf { it > 0.0 }?.toString() ?: "")
}
