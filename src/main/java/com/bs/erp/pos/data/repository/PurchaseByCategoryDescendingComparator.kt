/*
 * Orders PurchaseByCategory items by totalPurchases, largest first, by comparing b to a; a null
 * value sorts after non-null ones.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.PurchaseByCategory

import java.util.Comparator

class PurchaseByCategoryDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as PurchaseByCategory).totalPurchases, (a as PurchaseByCategory).totalPurchases)
}
