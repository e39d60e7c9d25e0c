/*
 * Orders SalesTrend items by date ascending using date's natural ordering; null dates sort first
 * under compareValues.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.SalesTrend

import java.util.Comparator

class SalesTrendAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as SalesTrend).date, (b as SalesTrend).date)
}
