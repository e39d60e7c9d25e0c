package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

// ====================================================================
// Payment Entities
// ====================================================================

/**
 * All payments (both payments made and received)
 */
@Entity(tableName = "pay_payment")
data class PaymentEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "payment_id") val id: Int = 0,

    // Payment Type
    @ColumnInfo(name = "payment_type") val paymentType: String,
    @ColumnInfo(name = "party_type") val partyType: String,
    @ColumnInfo(name = "party_id") val partyId: Long?, // Customer ID or Vendor ID
    @ColumnInfo(name = "party_name") val partyName: String, // Name of customer/vendor
    val partyPhone: String?,

    // Payment Details
    val amount: Double,
    val paymentMethod: String,
    @ColumnInfo(name = "reference_no") val referenceNumber: String?, // Check number, transaction ID, etc.
    @ColumnInfo(name = "payment_date") val paymentDate: String,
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
    @ColumnInfo(name = "client_payment_id") val clientPaymentId: String = "",
    @ColumnInfo(name = "is_synced") val synced: Int = 0,
    @ColumnInfo(name = "is_active") val isActive: Boolean = true
) : Serializable
