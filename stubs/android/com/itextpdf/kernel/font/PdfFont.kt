// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a font, as an OpenPDF font family.
// It is not iText.
package com.itextpdf.kernel.font

class PdfFont internal constructor(internal val family: Int)
