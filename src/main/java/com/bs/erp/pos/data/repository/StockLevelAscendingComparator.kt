/*
 * Orders StockLevel items by status in ascending natural order, a before b; a non-StockLevel
 * argument fails the cast.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.StockLevel

import java.util.Comparator

class StockLevelAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as StockLevel).status, (b as StockLevel).status)
}
