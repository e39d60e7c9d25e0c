/*
 * This maps a customer's order from a local-market seller shop, as read from JSON by Gson. It
 * carries the order number, payment and receive states, the paid and due amounts, the seller's
 * contact details, the timestamps and the order lines.
 */
package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * and keys missing from the JSON keep these defaults.
 */
data class LocalMarketCustomerOrderDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("order_number") val orderNumber: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("payment_status") val paymentStatus: String = "",
    @SerializedName("receive_status") val receiveStatus: String = "",
    @SerializedName("receive_status_label") val receiveStatusLabel: String = "",
    @SerializedName("can_confirm_receive") val canConfirmReceive: Boolean = false,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("amount_paid") val amountPaid: Double = 0.0,
    @SerializedName("due_amount") val dueAmount: Double = 0.0,
    @SerializedName("seller_shop_id") val sellerShopId: Long = 0,
    @SerializedName("seller_shop_name") val sellerShopName: String? = null,
    @SerializedName("seller_shop_mobile") val sellerShopMobile: String? = null,
    @SerializedName("seller_shop_address") val sellerShopAddress: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("delivered_at") val deliveredAt: String? = null,
    @SerializedName("received_at") val receivedAt: String? = null,
    @SerializedName("paid_at") val paidAt: String? = null,
    @SerializedName("line_count") val lineCount: Int = 0,
    @SerializedName("lines") val lines: List<LocalMarketOrderLineDto> = emptyList(),
)
