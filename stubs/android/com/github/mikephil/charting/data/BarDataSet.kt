// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// a labelled series of bars of the BarChart stand-in, with how they and their values are drawn.
// It is not that library.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var color = Color.rgb(140, 234, 255)
    var valueFormatter: ValueFormatter? = null

    /** In dp. */
    var valueTextSize = 9f
}
