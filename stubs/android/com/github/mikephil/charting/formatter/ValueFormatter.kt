// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// turns a value of the BarChart stand-in (a bar's value or an x position) into the text drawn for it.
// It is not that library.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = DecimalFormat("#,##0.##").format(value)
}
