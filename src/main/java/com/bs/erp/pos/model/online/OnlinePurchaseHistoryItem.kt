/*
 * Describes one purchase-history row that Gson fills from snake_case JSON keys through the
 * SerializedName annotations.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep type "PO" and zero numbers.
 */
data class OnlinePurchaseHistoryItem(
    @SerializedName("type")
    val type: String = "PO",

    @SerializedName("po_id")
    val poId: Long = 0,

    @SerializedName("supplier_name")
    val supplierName: String = "",

    @SerializedName("date")
    val date: String = "",

    @SerializedName("total_quantity")
    val totalQuantity: Int = 0,

    @SerializedName("total_amount")
    val totalAmount: Double = 0.0,

    @SerializedName("status")
    val status: String = ""
)
