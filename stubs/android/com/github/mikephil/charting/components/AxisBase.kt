// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// an axis of the BarChart stand-in: its lines, and the formatter of its labels.
// It is not that library.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase : ComponentBase() {
    internal var gridLines = true
    internal var axisLine = true

    /** With [isGranularityEnabled], labels are only drawn at multiples of this. */
    var granularity = 1f
    var isGranularityEnabled = false
    var valueFormatter: ValueFormatter? = null

    fun setDrawGridLines(enabled: Boolean) {
        gridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        axisLine = enabled
    }
}
