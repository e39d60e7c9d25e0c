// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// a y axis (left or right) of the BarChart stand-in.
// It is not that library.
package com.github.mikephil.charting.components

class YAxis : AxisBase()
