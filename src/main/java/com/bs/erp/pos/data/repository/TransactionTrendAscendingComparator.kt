/*
 * Sorts TransactionTrend items by date in ascending natural order, with a compared before b;
 * compareValues treats a null date as smallest.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.TransactionTrend

import java.util.Comparator

class TransactionTrendAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as TransactionTrend).date, (b as TransactionTrend).date)
}
