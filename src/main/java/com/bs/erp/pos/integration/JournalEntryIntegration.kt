package com.bs.erp.pos.integration

import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.service.JournalEntryService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Integration layer for journal entry creation
 * This class delegates journal entry creation for business operations to the journal entry service
 */
@Singleton
class JournalEntryIntegration @Inject constructor(
    private val journalEntryService: JournalEntryService
) {
    
    /**
     * Create journal entry for sales order
     */
    fun createSalesJournalEntry(
        order: OrderMasterEntity,
        shopId: Int? = null,
        userId: Int? = null
    ) {
        // Forwards unchanged. An omitted shopId or userId reaches the service as null, and the
        // service decides what null means.
        journalEntryService.createSalesJournalEntry(order, shopId, userId)
    }
    
    /**
     * Create journal entry for purchase order
     */
    fun createPurchaseJournalEntry(
        purchaseOrder: PurchaseOrderEntity,
        shopId: Int? = null,
        userId: Int? = null
    ) {
        // Same pass-through as the sales entry; both ids default to null.
        journalEntryService.createPurchaseJournalEntry(purchaseOrder, shopId, userId)
    }
    
    /**
     * Create journal entry for payment
     */
    fun createPaymentJournalEntry(
        payment: PaymentEntity,
        shopId: Int? = null,
        userId: Int? = null
    ) {
        // Same pass-through as the sales entry; both ids default to null.
        journalEntryService.createPaymentJournalEntry(payment, shopId, userId)
    }
    
    /**
     * Create journal entry for expense
     */
    fun createExpenseJournalEntry(
        expense: ExpenseEntity,
        shopId: Int? = null,
        userId: Int? = null
    ) {
        // Same pass-through as the sales entry; both ids default to null.
        journalEntryService.createExpenseJournalEntry(expense, shopId, userId)
    }
}
