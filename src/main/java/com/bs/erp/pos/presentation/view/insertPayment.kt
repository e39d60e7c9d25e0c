/*
 * Saves one payment row through the DAO and returns the Long that insert gives back.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.entity.PaymentEntity

suspend fun insertPayment(paymentDao: PaymentDao, payment: PaymentEntity): Long {
    return paymentDao.insert(payment)
}
