/*
 * Ranks ExpenseByType items highest totalAmount first; compareValues receives b then a, which
 * reverses the natural order.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.ExpenseByType

import java.util.Comparator

class ExpenseByTypeDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as ExpenseByType).totalAmount, (a as ExpenseByType).totalAmount)
}
