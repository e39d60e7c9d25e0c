/*
 * Classifies a product's stock level as in stock, low, or out of stock.
 */
package com.bs.erp.pos.model.analytics

enum class StockStatus {
    IN_STOCK, LOW_STOCK, OUT_OF_STOCK
}
