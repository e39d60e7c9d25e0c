/*
 * Ranks TopCustomer items by totalSpent, largest first, because compareValues gets b then a; mixed
 * element types throw.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.TopCustomer

import java.util.Comparator

class TopCustomerDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as TopCustomer).totalSpent, (a as TopCustomer).totalSpent)
}
