package com.bs.erp.pos.data.entity

import java.io.Serializable

// ====================================================================
// Payment Entities
// ====================================================================

/**
 * All payments (both payments made and received)
 */
data class PaymentEntity(
    val id: Int = 0,

    // Payment Type
    val paymentType: String,
    val partyType: String,
    val partyId: Long?, // Customer ID or Vendor ID
    val partyName: String, // Name of customer/vendor
    val partyPhone: String?,

    // Payment Details
    val amount: Double,
    val paymentMethod: String,
    val referenceNumber: String?, // Check number, transaction ID, etc.
    val paymentDate: String,
    val timestamp: Long = System.currentTimeMillis(),

    // Status
    val status: String = "COMPLETED",

    // Additional Info
    val description: String?,
    val shopId: Int? = null,
    val createdBy: Int? = null,
    val notes: String? = null,

    // Related transactions
    val relatedOrderId: Int? = null,
    val relatedInvoiceId: String? = null,

    // Accounting Integration
    val accountId: Int? = null,  // General Ledger account ID
    val accountCode: String? = null,

    // Sync + idempotency
    val clientPaymentId: String = "",
    val synced: Int = 0
) : Serializable
