// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: the PDF being written to a PdfWriter.
// It is not iText.
package com.itextpdf.kernel.pdf

class PdfDocument(internal val writer: PdfWriter)
