package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

// Sales by Product Models
data class OnlineSalesByProduct(
    @SerializedName("product_id")
    val productId: Long = 0,

    @SerializedName("product_name")
    val productName: String = "",

    @SerializedName("product_code")
    val productCode: String = "",

    @SerializedName("category_name")
    val categoryName: String = "",

    @SerializedName("total_sales")
    val totalSales: Double = 0.0,

    @SerializedName("quantity_sold")
    val quantitySold: Int = 0,

    @SerializedName("average_price")
    val averagePrice: Double = 0.0,

    @SerializedName("profit")
    val profit: Double = 0.0
)
