package com.bs.erp.pos.presentation.view

import kotlin.comparisons.compareValues

/** Orders pairs by their first component */
class SortByFirstComparator<T> : Comparator<Pair<String, T>> {
    /**
     * Second components are ignored, so equal keys compare as equal.
     */
    override fun compare(a: Pair<String, T>, b: Pair<String, T>) =
        compareValues(a.first, b.first)
}
