/*
 * Sorts ExpenseByCategory items by totalAmount in descending order by swapping the arguments to
 * compareValues; a non-ExpenseByCategory argument throws ClassCastException.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.model.analytics.ExpenseByCategory

import java.util.Comparator

class ExpenseByCategoryDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as ExpenseByCategory).totalAmount, (a as ExpenseByCategory).totalAmount)
}
