package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * An online purchase order or a Local Market order. posOrderId and posOrderNumber are set once the
 * seller's POS holds the sale.
 */
data class OnlinePoOrderDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("order_number") val orderNumber: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("payment_status") val paymentStatus: String = "",
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("amount_paid") val amountPaid: Double = 0.0,
    @SerializedName("seller_shop_id") val sellerShopId: Long? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("is_local_market") val isLocalMarket: Boolean = false,
    @SerializedName("pos_order_id") val posOrderId: Long? = null,
    @SerializedName("pos_order_number") val posOrderNumber: String? = null,
    @SerializedName("all_lines_mapped") val allLinesMapped: Boolean = false,
    @SerializedName("lines") val lines: List<OnlinePoOrderLineDto> = emptyList(),
)
