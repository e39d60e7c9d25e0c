// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// the legend of the BarChart stand-in: a colour square and the label of each data set.
// It is not that library.
package com.github.mikephil.charting.components

class Legend : ComponentBase() {
    /** In dp. */
    var textSize = 10f
}
