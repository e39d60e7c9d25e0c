/*
 * Orders CustomerDue items by outstandingDue, largest first, because b is passed to compareValues
 * before a; any other type fails the cast.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.CustomerDue

import java.util.Comparator

class CustomerDueDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as CustomerDue).outstandingDue, (a as CustomerDue).outstandingDue)
}
