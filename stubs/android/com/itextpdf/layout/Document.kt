// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: the pages, with 36 pt margins; what is added is laid out by OpenPDF, and close() ends
// the PDF and closes its stream. Text is 12 pt Helvetica left-aligned unless set otherwise.
// It is not iText.
package com.itextpdf.layout

import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.layout.element.IBlockElement
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.element.TextProperties
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.Document as OpenPdfDocument
import com.lowagie.text.Paragraph as OpenPdfParagraph
import com.lowagie.text.pdf.PdfWriter as OpenPdfWriter

class Document(pdfDocument: PdfDocument, pageSize: PageSize) {
    private val document = OpenPdfDocument(Rectangle(pageSize.width, pageSize.height), 36f, 36f, 36f, 36f)

    init {
        OpenPdfWriter.getInstance(document, pdfDocument.writer.out)
        document.open()
    }

    fun add(element: IBlockElement): Document = apply {
        when (element) {
            is Paragraph -> paragraphs(element, TextProperties()).forEach { document.add(it) }
            is Table -> document.add(table(element))
        }
    }

    fun close() = document.close()

    /** The paragraph's own text, then its children's; with neither, a blank as tall as its margins. */
    private fun paragraphs(paragraph: Paragraph, parent: TextProperties): List<OpenPdfParagraph> {
        val properties = paragraph.properties.under(parent)
        val font = Font(
            properties.font?.family ?: Font.HELVETICA,
            properties.fontSize ?: 12f,
            if (properties.bold == true) Font.BOLD else Font.NORMAL
        )
        val own = OpenPdfParagraph(paragraph.text, font).takeIf { paragraph.text.isNotEmpty() }
        own?.setAlignment(when (properties.alignment ?: TextAlignment.LEFT) {
            TextAlignment.LEFT -> Element.ALIGN_LEFT
            TextAlignment.CENTER -> Element.ALIGN_CENTER
            TextAlignment.RIGHT -> Element.ALIGN_RIGHT
        })
        val parts = listOfNotNull(own) + paragraph.children.flatMap { paragraphs(it, properties) }
        if (parts.isEmpty()) {
            val space = paragraph.marginTop + paragraph.marginBottom
            return if (space > 0f) listOf(OpenPdfParagraph(space, " ")) else emptyList()
        }
        parts.first().setSpacingBefore(parts.first().getSpacingBefore() + paragraph.marginTop)
        parts.last().setSpacingAfter(parts.last().getSpacingAfter() + paragraph.marginBottom)
        return parts
    }

    private fun table(table: Table): PdfPTable {
        val result = PdfPTable(table.numColumns)
        table.widthPercent?.let { result.setWidthPercentage(it) }
        result.setSpacingBefore(table.marginTop)
        result.setSpacingAfter(table.marginBottom)
        for (cell in table.cells) {
            val pdfCell = PdfPCell()
            pdfCell.setBorder(if (cell.border.width > 0f) Rectangle.BOX else Rectangle.NO_BORDER)
            pdfCell.setBorderWidth(cell.border.width)
            pdfCell.setPadding(2f)
            cell.paragraphs.flatMap { paragraphs(it, cell.properties) }.forEach { pdfCell.addElement(it) }
            result.addCell(pdfCell)
        }
        result.completeRow()
        return result
    }
}
