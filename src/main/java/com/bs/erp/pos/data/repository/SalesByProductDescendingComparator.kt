/*
 * Ranks SalesByProduct items highest totalSales first by comparing b before a; compareValues
 * places null totals last here.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.SalesByProduct

import java.util.Comparator

class SalesByProductDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as SalesByProduct).totalSales, (a as SalesByProduct).totalSales)
}
