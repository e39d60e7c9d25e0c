// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: what a Document takes: a Paragraph or a Table.
// It is not iText.
package com.itextpdf.layout.element

import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.layout.properties.TextAlignment

sealed interface IBlockElement

/** Text properties set on an element; those not set come from the element holding it. */
internal class TextProperties(
    var font: PdfFont? = null,
    var fontSize: Float? = null,
    var bold: Boolean? = null,
    var alignment: TextAlignment? = null
) {
    fun under(parent: TextProperties) = TextProperties(
        font ?: parent.font, fontSize ?: parent.fontSize, bold ?: parent.bold, alignment ?: parent.alignment
    )
}
