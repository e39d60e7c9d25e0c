/*
 * Puts TopSellingProduct items with the largest quantitySold first: b is compared before a, and
 * any other element type fails the cast.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.TopSellingProduct

import java.util.Comparator

class TopSellingProductDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as TopSellingProduct).quantitySold, (a as TopSellingProduct).quantitySold)
}
