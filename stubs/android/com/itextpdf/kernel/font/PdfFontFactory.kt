// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: makes fonts.
// It is not iText.
package com.itextpdf.kernel.font

import com.lowagie.text.Font

object PdfFontFactory {
    /** The standard Helvetica. */
    @JvmStatic
    fun createFont(): PdfFont = PdfFont(Font.HELVETICA)
}
