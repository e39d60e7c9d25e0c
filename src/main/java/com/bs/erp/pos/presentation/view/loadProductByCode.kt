/*
 * Looks up the local product whose code matches the stock report row; the result may be null.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

internal suspend fun loadProductByCode(
    fragment: StockReportFragment,
    stockItem: StockReportFragment.StockReportItem
): ProductEntity? {
    val byCode = fragment.db.productDao().getProductByCode(stockItem.code)
    return byCode
}
