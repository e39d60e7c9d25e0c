// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here:
// what every part of the BarChart stand-in has: whether it is drawn.
// It is not that library.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
}
