package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * buyerProductId stays null until the line is mapped to one of the buyer's products.
 */
data class OnlinePoOrderLineDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("seller_product_id") val sellerProductId: Long = 0,
    @SerializedName("buyer_product_id") val buyerProductId: Long? = null,
    @SerializedName("product_code") val productCode: String = "",
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("unit_price") val unitPrice: Double = 0.0,
    @SerializedName("line_total") val lineTotal: Double = 0.0,
)
