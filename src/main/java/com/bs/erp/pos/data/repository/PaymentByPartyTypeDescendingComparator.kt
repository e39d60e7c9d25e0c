/*
 * Puts PaymentByPartyType items with the biggest totalAmount first by comparing b against a; each
 * argument is cast, so mixed lists throw.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.PaymentByPartyType

import java.util.Comparator

class PaymentByPartyTypeDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as PaymentByPartyType).totalAmount, (a as PaymentByPartyType).totalAmount)
}
