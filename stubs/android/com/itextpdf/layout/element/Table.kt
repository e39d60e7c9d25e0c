// Stand-in for iText 7 (com.itextpdf), which is AGPL and not used here: the members the app calls,
// handing the work to OpenPDF (com.lowagie.text), which writes the PDF.
// This class: a table whose cells fill its columns left to right, row by row.
// It is not iText.
package com.itextpdf.layout.element

import com.itextpdf.layout.properties.UnitValue

class Table(internal val numColumns: Int) : IBlockElement {
    internal val cells = ArrayList<Cell>()
    internal var widthPercent: Float? = null
    internal var marginTop = 0f
    internal var marginBottom = 0f

    fun addCell(cell: Cell): Table = apply { cells.add(cell) }

    fun setWidth(width: UnitValue): Table = apply { widthPercent = width.percent }

    fun setMarginTop(margin: Float): Table = apply { marginTop = margin }

    fun setMarginBottom(margin: Float): Table = apply { marginBottom = margin }
}
