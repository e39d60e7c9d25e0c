/*
 * Hands the online orders and their payment info to the fragment's mergeLocalUnsyncedPayments and
 * returns its combined map unchanged.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.presentation.adapter.InvoicePaymentInfo

private suspend fun loadMergedPayments(
        fragment: TransactionHistoryFragment,
        onlineOrders: List<OrderMasterEntity>,
        onlinePayments: Map<Int, InvoicePaymentInfo>
    ): Map<Int, InvoicePaymentInfo> = fragment.mergeLocalUnsyncedPayments(onlineOrders, onlinePayments)
