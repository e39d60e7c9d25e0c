/*
 * Describes one product line of an online order as Gson reads it, with quantity, prices, discounts
 * and VAT figures sent by the server.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * Totals arrive precomputed, since nothing here derives lineTotal or lineTotalWithVat from
 * quantity and unitPrice; isVatAble is held as an Int, and the defaults leave missing keys at zero
 * or empty.
 */
data class OnlineOrderLineItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("order_master_id") val orderMasterId: Int = 0,
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_code") val productCode: String = "",
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("category_name") val categoryName: String = "",
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("unit_price") val unitPrice: Double = 0.0,
    @SerializedName("unit_cost_price") val unitCostPrice: Double = 0.0,
    @SerializedName("line_discount_percent") val lineDiscountPercent: Double = 0.0,
    @SerializedName("line_discount_amount") val lineDiscountAmount: Double = 0.0,
    @SerializedName("line_total") val lineTotal: Double = 0.0,
    @SerializedName("line_net_amount") val lineNetAmount: Double = 0.0,
    @SerializedName("is_vat_able") val isVatAble: Int = 0,
    @SerializedName("vat_percentage") val vatPercentage: Double = 0.0,
    @SerializedName("vat_amount") val vatAmount: Double = 0.0,
    @SerializedName("line_total_with_vat") val lineTotalWithVat: Double = 0.0
)
