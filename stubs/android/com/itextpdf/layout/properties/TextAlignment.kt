// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: how a paragraph's lines are aligned.
// It is not iText.
package com.itextpdf.layout.properties

enum class TextAlignment { LEFT, CENTER, RIGHT }
