// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a page's width and height in points.
// It is not iText.
package com.itextpdf.kernel.geom

class PageSize(val width: Float, val height: Float) {
    companion object {
        @JvmField
        val A4 = PageSize(595f, 842f)
    }
}
