package com.bs.erp.pos.presentation.adapter

/**
 * Represents payment details for an invoice.
 */
data class InvoicePaymentInfo(
    val paid: Double, // Amount paid
    val due: Double, // Amount due
    val status: String // Payment status
)
