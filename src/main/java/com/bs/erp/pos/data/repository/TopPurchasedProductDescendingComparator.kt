/*
 * Sorts TopPurchasedProduct items by totalCost from highest to lowest by swapping compareValues
 * arguments; a null totalCost sorts last.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.TopPurchasedProduct

import java.util.Comparator

class TopPurchasedProductDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as TopPurchasedProduct).totalCost, (a as TopPurchasedProduct).totalCost)
}
