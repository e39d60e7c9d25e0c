/*
 * Holds each page as an ARGB bitmap in the order startPage is called. Drawing lands in those
 * bitmaps through the Page's canvas, so finishPage has nothing to do. writeTo turns every kept
 * bitmap into a full-page image in a new PDF on the stream.
 */
package com.bs.erp.pos.sales

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only shadow of [PdfDocument], whose native PDF writer doesn't run under Robolectric: each page
 * is drawn on a bitmap of the page's size, and [writeTo] writes those bitmaps as the pages of a real
 * PDF (through OpenPDF).
 */
@Implements(PdfDocument::class)
class PdfDocumentPages {
    /**
     * Pages in startPage order. The list is never cleared, so each writeTo writes every page
     * started so far.
     */
    private val pages = mutableListOf<Bitmap>()

    /**
     * Empty, so the native setup is skipped; only this shadow's own state is used.
     */
    @Implementation
    protected fun __constructor__() {}

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        // One bitmap pixel per page unit, so a 300×400 page gets a 300×400 bitmap.
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        pages += bitmap
        // Page is built through its non-public constructor, on a canvas that draws into this
        // page's bitmap.
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {}

    @Implementation
    protected fun writeTo(out: OutputStream) {
        // The writer is attached before the document opens, so every page added later goes to
        // [out].
        val doc = Document()
        PdfWriter.getInstance(doc, out)
        for (bitmap in pages) {
            val w = bitmap.width.toFloat()
            val h = bitmap.height.toFloat()
            // The size and margins are set before open() or newPage(), so they apply to the page
            // that starts next. The first page opens the document, and each later page starts a
            // new one.
            doc.setPageSize(Rectangle(w, h))
            doc.setMargins(0f, 0f, 0f, 0f)
            if (doc.isOpen) doc.newPage() else doc.open()
            // getPixels fills this array row by row, with width as the stride: a 300×400 page
            // needs 120,000 ints.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // TYPE_INT_RGB takes the same packed ints but ignores their alpha byte.
            val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_RGB)
            image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
            // The image is scaled to exactly the page size at the origin, with zero margins, so it
            // fills the page edge to edge.
            doc.add(Image.getInstance(image, null).apply { scaleAbsolute(w, h); setAbsolutePosition(0f, 0f) })
        }
        // Closing finishes the PDF on the stream.
        doc.close()
    }

    @Implementation
    protected fun close() {}
}
