// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a cell's border, by its width in points.
// It is not iText.
package com.itextpdf.layout.borders

class Border private constructor(internal val width: Float) {
    companion object {
        @JvmField
        val NO_BORDER = Border(0f)

        /** What a cell has until it is given another: a thin solid line. */
        internal val DEFAULT = Border(0.5f)
    }
}
