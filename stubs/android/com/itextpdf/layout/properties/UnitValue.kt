// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a width as a share of the space there is.
// It is not iText.
package com.itextpdf.layout.properties

class UnitValue private constructor(internal val percent: Float) {
    companion object {
        @JvmStatic
        fun createPercentValue(percent: Float): UnitValue = UnitValue(percent)
    }
}
