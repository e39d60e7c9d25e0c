// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// the x axis of the BarChart stand-in, with its labels above or below the bars.
// It is not that library.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}
