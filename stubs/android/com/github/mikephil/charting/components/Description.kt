// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// the chart's description, which the BarChart stand-in only lets be turned off.
// It is not that library.
package com.github.mikephil.charting.components

class Description : ComponentBase()
