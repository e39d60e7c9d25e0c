/*
 * Descending totalSales order for SalesByCategory: compareValues(b, a) reverses ascending order,
 * and any other element type throws ClassCastException.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.SalesByCategory

import java.util.Comparator

class SalesByCategoryDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as SalesByCategory).totalSales, (a as SalesByCategory).totalSales)
}
