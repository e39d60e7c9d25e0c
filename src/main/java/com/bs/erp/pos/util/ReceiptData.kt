package com.bs.erp.pos.util

/**
 * Data model for a POS receipt.
 * Also defines the paid-label rule for a payment method.
 */
data class ReceiptData(
    // Company
    val companyName: String?,
    val companyAddress: String?,
    val companyPhone: String?,
    val companyLogoUrl: String?,
    val companyRegistrationNumber: String? = null,
    val companyVatNo: String? = null,
    // Shop
    val shopName: String?,
    val shopAddress: String?,
    val shopMobile: String?,
    // Invoice info
    val invoiceNumber: String,
    val date: String,
    val time: String,
    val salesman: String?,
    val customerName: String?,
    val customerPhone: String?,
    val currency: String,
    // Items
    val items: List<ReceiptItem>,
    // Totals
    val subtotal: Double,
    val totalDiscount: Double,
    val vatAmount: Double,
    val vatPercent: Double,
    val grandTotal: Double,
    // Payment
    val received: Double,
    val applied: Double,
    val change: Double,
    val hasSettlement: Boolean,
    val paymentMethod: String? = null,
    val showLoyalty: Boolean = false,
    val previousPoints: Double = 0.0,
    val todayPoints: Double = 0.0,
    val redeemedPoints: Double = 0.0,
    /** Amount of the loyalty redeem discount included in [totalDiscount] */
    val loyaltyRedeemAmount: Double = 0.0
) {
    /** Discount other than the loyalty redeem amount, never below zero. */
    val otherDiscount: Double get() = (totalDiscount - loyaltyRedeemAmount).coerceAtLeast(0.0)

    companion object {
        // Returns a fixed label for the five known methods. For null or any other method,
        // hasSettlement alone chooses "Received" over "Paid". It lives in the companion object, so
        // it needs no receipt instance.
        fun paidLabel(paymentMethod: String?, hasSettlement: Boolean): String {
            // Trimming and uppercasing make " cash" and "Cash" match "CASH". A null method skips
            // both calls and falls to the else branch.
            return when (paymentMethod?.trim()?.uppercase()) {
                "CASH" -> "Receive Cash"
                "UPI" -> "Paid via UPI"
                "CARD" -> "Paid in Card"
                "CHEQUE" -> "Paid by Cheque"
                "BANK_TRANSFER" -> "Paid by Bank Transfer"
                else -> if (hasSettlement) "Received" else "Paid"
            }
        }
    }
}
