/*
 * Top-level payload of an online comprehensive report, read by Gson from snake_case JSON keys. It
 * pairs source and date-range metadata with summary blocks for sales, profit and loss, expenses,
 * payments, inventory and collections, most followed by their breakdown lists. Each summary block
 * defaults to null, while each breakdown list defaults to empty.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineComprehensiveReportData(
    @SerializedName("source") val source: String? = null,
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("date_to") val dateTo: String? = null,
    @SerializedName("period") val period: String? = null,

    @SerializedName("sales") val sales: OnlineSalesBlock? = null,
    @SerializedName("sales_by_category") val salesByCategory: List<OnlineSalesByCategory> = emptyList(),
    @SerializedName("sales_by_product") val salesByProduct: List<OnlineSalesByProduct> = emptyList(),

    @SerializedName("profit_loss") val profitLoss: OnlineProfitLossBlock? = null,
    @SerializedName("profit_by_category") val profitByCategory: List<OnlineProfitByCategory> = emptyList(),

    @SerializedName("expenses") val expenses: OnlineExpenseBlock? = null,
    @SerializedName("expenses_by_type") val expensesByType: List<OnlineExpenseByType> = emptyList(),
    @SerializedName("expenses_by_category") val expensesByCategory: List<OnlineExpenseByCategory> = emptyList(),

    @SerializedName("payments") val payments: OnlinePaymentBlock? = null,
    @SerializedName("payments_by_type") val paymentsByType: List<OnlinePaymentByType> = emptyList(),
    @SerializedName("payments_by_party_type") val paymentsByPartyType: List<OnlinePaymentByPartyType> = emptyList(),

    @SerializedName("inventory") val inventory: OnlineInventoryBlock? = null,
    @SerializedName("collections") val collections: OnlineCollectionsBlock? = null
)
