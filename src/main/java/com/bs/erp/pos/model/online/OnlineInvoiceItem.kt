/*
 * Holds one online invoice as Gson reads and writes it, with each Kotlin property bound to a
 * snake_case JSON key through @SerializedName. The fields fall into groups: customer identity,
 * line-item and memo discounts, combined totals, VAT, and order and payment metadata. Nothing here
 * computes amounts, so the totals are stored exactly as they arrive.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can then
 * create the object through it, and any key missing from the JSON keeps its default. A missing
 * amount reads as 0.0, which cannot be told apart from a real zero. A missing status becomes
 * "COMPLETED" and a missing payment status becomes "DUE". Only the customer id, name and phone
 * default to null, so only those need null checks.
 */
data class OnlineInvoiceItem(

    // ── Identity ───────────────────────────────────────────────────────────
    @SerializedName("id")                   val id: Int           = 0,
    @SerializedName("order_number")         val orderNumber: String = "",
    @SerializedName("customer_id")          val customerId: Int?  = null,
    @SerializedName("customer_name")        val customerName: String? = null,
    @SerializedName("customer_phone")       val customerPhone: String? = null,

    // ── Line-item discount ──────────────────────────────────────────────────
    @SerializedName("subtotal")             val subtotal: Double              = 0.0,
    @SerializedName("line_discount_percent") val lineDiscountPercent: Double = 0.0,
    @SerializedName("line_discount_amount")  val lineDiscountAmount: Double  = 0.0,
    @SerializedName("line_discount_total")   val lineDiscountTotal: Double   = 0.0,

    // ── Memo discount ───────────────────────────────────────────────────────
    @SerializedName("memo_discount_percent") val memoDiscountPercent: Double = 0.0,
    @SerializedName("memo_discount_amount")  val memoDiscountAmount: Double  = 0.0,

    // ── Combined & total ───────────────────────────────────────────────────
    @SerializedName("total_discount")       val totalDiscount: Double  = 0.0,
    @SerializedName("total_amount")         val totalAmount: Double    = 0.0,
    @SerializedName("net_payable_amount")   val netPayableAmount: Double = 0.0,

    // ── VAT ────────────────────────────────────────────────────────────────
    @SerializedName("vat_percentage")       val vatPercentage: Double  = 0.0,
    @SerializedName("total_vat_amount")     val totalVatAmount: Double = 0.0,
    @SerializedName("total_with_vat")       val totalWithVat: Double   = 0.0,

    // ── Meta ───────────────────────────────────────────────────────────────
    @SerializedName("order_date")           val orderDate: String       = "",
    @SerializedName("timestamp")            val timestamp: Long         = 0L,
    @SerializedName("status")               val status: String          = "COMPLETED",
    @SerializedName("shop_id")              val shopId: Int             = 0,
    @SerializedName("salesman_id")          val salesmanId: Int         = 0,
    @SerializedName("salesman_name")        val salesmanName: String    = "",
    @SerializedName("client_order_id")      val clientOrderId: String   = "",
    @SerializedName("paid_amount")          val paidAmount: Double      = 0.0,
    @SerializedName("due_amount")           val dueAmount: Double       = 0.0,
    @SerializedName("payment_status")       val paymentStatus: String   = "DUE",
    @SerializedName("item_count")           val itemCount: Int          = 0
)
