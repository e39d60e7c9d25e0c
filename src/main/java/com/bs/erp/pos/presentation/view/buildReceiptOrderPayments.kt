package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity

/** Customer payments linked to the order through the hash of its order number. */
internal suspend fun TransactionHistoryFragment.buildReceiptOrderPayments(
    db: AppDatabase,
    order: OrderMasterEntity
): List<PaymentEntity> {
    // Payments refer to the order by the Int hashCode of its order number, not the string.
    val orderHash = order.orderNumber.hashCode()
    return db.paymentDao().getAllPayments().filter {
        it.paymentType == "CUSTOMER_PAYMENT" && it.relatedOrderId == orderHash
    }
}
