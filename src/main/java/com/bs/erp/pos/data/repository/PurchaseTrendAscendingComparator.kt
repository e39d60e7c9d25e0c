/*
 * Sorts PurchaseTrend items by date in its natural ascending order, with a passed first; other
 * types fail the cast.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.PurchaseTrend

import java.util.Comparator

class PurchaseTrendAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as PurchaseTrend).date, (b as PurchaseTrend).date)
}
