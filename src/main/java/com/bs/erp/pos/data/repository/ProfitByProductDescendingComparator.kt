/*
 * Ranks ProfitByProduct entries highest profit first by handing compareValues b before a; casting
 * fails for any other type.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.ProfitByProduct

import java.util.Comparator

class ProfitByProductDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as ProfitByProduct).profit, (a as ProfitByProduct).profit)
}
