/*
 * Places PurchaseBySupplier items with the greatest totalPurchases first by swapping compareValues
 * arguments; a null totalPurchases lands at the end.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.PurchaseBySupplier

import java.util.Comparator

class PurchaseBySupplierDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as PurchaseBySupplier).totalPurchases, (a as PurchaseBySupplier).totalPurchases)
}
