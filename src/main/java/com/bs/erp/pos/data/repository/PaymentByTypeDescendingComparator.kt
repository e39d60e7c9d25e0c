/*
 * Descending totalAmount order for PaymentByType: compareValues(b, a) reverses ascending order,
 * and a wrong element type fails the cast.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.PaymentByType

import java.util.Comparator

class PaymentByTypeDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as PaymentByType).totalAmount, (a as PaymentByType).totalAmount)
}
