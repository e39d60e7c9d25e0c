package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * One expense as the server holds it; the fields mirror the local ExpenseEntity. A record sent
 * without a status reads as PAID.
 */
data class OnlineExpenseItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("expense_type") val expenseType: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("payment_method") val paymentMethod: String = "",
    @SerializedName("vendor_name") val vendorName: String? = null,
    @SerializedName("vendor_phone") val vendorPhone: String? = null,
    @SerializedName("reference_number") val referenceNumber: String? = null,
    @SerializedName("expense_date") val expenseDate: String = "",
    @SerializedName("status") val status: String = "PAID",
    @SerializedName("shop_id") val shopId: Int? = null,
    @SerializedName("notes") val notes: String? = null
)
