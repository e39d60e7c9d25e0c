/*
 * Sorts StockAlert items by alertType in its natural ascending order; compareValues places a null
 * alertType first.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.StockAlert

import java.util.Comparator

class StockAlertAscendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as StockAlert).alertType, (b as StockAlert).alertType)
}
