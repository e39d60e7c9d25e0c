package com.bs.erp.pos.presentation.view

import java.util.Comparator

// Orders entries by their `key` parsed as an int; keys that are not numbers count as 0.
class EntryIntKeyComparator<T> : Comparator<Map.Entry<String, T>> {
    override fun compare(
        o1: Map.Entry<String, T>,
        o2: Map.Entry<String, T>
    ): Int {
        // Numeric order puts "10" after "9", unlike string order; "abc" and "-0" tie with "0".
        return compareValues(
            o1.key.toIntOrNull() ?: 0,
            o2.key.toIntOrNull() ?: 0
        )
    }
}
