// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a paragraph of text; paragraphs added to it follow its text, each on its own lines.
// It is not iText.
package com.itextpdf.layout.element

import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.layout.properties.TextAlignment

class Paragraph() : IBlockElement {
    internal var text = ""
    internal val properties = TextProperties()
    internal var marginTop = 0f
    internal var marginBottom = 0f
    internal val children = ArrayList<Paragraph>()

    constructor(text: String) : this() {
        this.text = text
    }

    fun add(paragraph: Paragraph): Paragraph = apply { children.add(paragraph) }

    fun setFont(font: PdfFont): Paragraph = apply { properties.font = font }

    fun setFontSize(size: Float): Paragraph = apply { properties.fontSize = size }

    fun setBold(): Paragraph = apply { properties.bold = true }

    fun setTextAlignment(alignment: TextAlignment): Paragraph = apply { properties.alignment = alignment }

    fun setMarginTop(margin: Float): Paragraph = apply { marginTop = margin }

    fun setMarginBottom(margin: Float): Paragraph = apply { marginBottom = margin }
}
