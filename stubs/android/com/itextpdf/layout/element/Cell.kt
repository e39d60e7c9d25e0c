// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a table cell holding paragraphs, which take its font size and boldness unless they set
// their own.
// It is not iText.
package com.itextpdf.layout.element

import com.itextpdf.layout.borders.Border

class Cell {
    internal val paragraphs = ArrayList<Paragraph>()
    internal val properties = TextProperties()
    internal var border = Border.DEFAULT

    fun add(paragraph: Paragraph): Cell = apply { paragraphs.add(paragraph) }

    fun setBorder(border: Border): Cell = apply { this.border = border }

    fun setBold(): Cell = apply { properties.bold = true }

    fun setFontSize(size: Float): Cell = apply { properties.fontSize = size }
}
