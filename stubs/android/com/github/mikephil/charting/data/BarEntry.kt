// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// one bar of the BarChart stand-in: its place on the x axis and its value.
// It is not that library.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float)
