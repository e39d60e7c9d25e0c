/*
 * Sorts ProfitByCategory items by profit from highest to lowest, since b's profit is compared
 * before a's in compareValues.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.ProfitByCategory

import java.util.Comparator

class ProfitByCategoryDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as ProfitByCategory).profit, (a as ProfitByCategory).profit)
}
