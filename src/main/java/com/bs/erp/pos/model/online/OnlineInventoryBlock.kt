/*
 * Gson model of an inventory summary: product count, total stock value, the counts of low-stock
 * and out-of-stock products, and average stock value, all zero by default.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineInventoryBlock(
    @SerializedName("total_products") val totalProducts: Int = 0,
    @SerializedName("stock_value") val stockValue: Double = 0.0,
    @SerializedName("low_stock_products") val lowStockProducts: Int = 0,
    @SerializedName("out_of_stock_products") val outOfStockProducts: Int = 0,
    @SerializedName("average_stock_value") val averageStockValue: Double = 0.0
)
