/*
 * Gson model of a payment summary: total paid, number of payments, average payment and a period
 * label, zero or null by default.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePaymentBlock(
    @SerializedName("total_payments") val totalPayments: Double = 0.0,
    @SerializedName("payment_count") val paymentCount: Int = 0,
    @SerializedName("average_payment") val averagePayment: Double = 0.0,
    @SerializedName("period") val period: String? = null
)
