/*
 * Gson-mapped record of a single online payment: who paid, identified by party type, id, name and
 * phone, plus the amount, method, date, status and optional links to an order or invoice.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for absent keys; a missing status therefore reads COMPLETED.
 */
data class OnlinePaymentItem(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("payment_type")
    val paymentType: String = "",

    @SerializedName("party_type")
    val partyType: String = "",

    @SerializedName("party_id")
    val partyId: Long? = null,

    @SerializedName("party_name")
    val partyName: String = "",

    @SerializedName("party_phone")
    val partyPhone: String? = null,

    @SerializedName("amount")
    val amount: Double = 0.0,

    @SerializedName("payment_method")
    val paymentMethod: String = "",

    @SerializedName("reference_number")
    val referenceNumber: String? = null,

    @SerializedName("payment_date")
    val paymentDate: String = "",

    @SerializedName("status")
    val status: String = "COMPLETED",

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("shop_id")
    val shopId: Int? = null,

    @SerializedName("notes")
    val notes: String? = null,

    @SerializedName("related_order_id")
    val relatedOrderId: Int? = null,

    @SerializedName("related_invoice_id")
    val relatedInvoiceId: String? = null
)
