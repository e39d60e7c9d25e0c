/*
 * Checks that sharing a saved sale's receipt as an A4 PDF gives one page of A4 size. It then
 * renders a forty-item memo directly through WebMemoPdfRenderer and checks that the memo's page
 * grows taller than A4. The sale goes through the SalesFlow helpers on a dashboard opened by
 * ProductsFlow. The bytes and the file are read back with the com.lowagie PdfReader.
 * PdfDocumentPages is installed as a shadow for the whole class.
 */
package com.bs.erp.pos.sales

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.util.ReceiptData
import com.bs.erp.pos.util.ReceiptItem
import com.bs.erp.pos.util.WebMemoPdfRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A saved sale's receipt is shared as a PDF through the app's FileProvider. */
@RunWith(AppTestRunner::class)
@Config(shadows = [PdfDocumentPages::class])
class ShareReceiptTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun aSavedSaleIsSharedAsPdf() {
        val pos = ProductsFlow.openPosDashboard("Nasrin Akter")
        SalesFlow.sellRiceAndOil(pos, "01711000012")

        val pdf = SalesFlow.sharePdf(pos, 2) // Share – A4 (PDF)
        val reader = com.lowagie.text.pdf.PdfReader(pdf)
        assertEquals(1, reader.numberOfPages)
        // 595 by 842 points is the A4 page in PDF units. The 0.5 tolerance allows for float
        // rounding in the stored page box.
        assertEquals(595f, reader.getPageSize(1).width, 0.5f)
        assertEquals(842f, reader.getPageSize(1).height, 0.5f)

        // A memo of forty lines gets a page tall enough for its rows and totals.
        val items = List(40) { ReceiptItem("Item ${it + 1}", 1, 10.0, 10.0) }
        val data = ReceiptData("Shop", null, null, null, shopName = null, shopAddress = null, shopMobile = null,
            invoiceNumber = "INV-40", date = "2026-12-18", time = "10:00", salesman = null, customerName = null,
            customerPhone = null, currency = "Tk", items = items, subtotal = 400.0, totalDiscount = 0.0, vatAmount = 0.0,
            vatPercent = 0.0, grandTotal = 400.0, received = 400.0, applied = 400.0, change = 0.0, hasSettlement = false)
        val long = java.io.File(pos.cacheDir, "long.pdf")
        assertTrue(WebMemoPdfRenderer.renderA4(data, long))
        // Forty rows at one line each do not fit inside 842 points. Only page 1 is read, and its
        // height must exceed the A4 height.
        assertTrue(com.lowagie.text.pdf.PdfReader(long.readBytes()).getPageSize(1).height > 842f)
    }
}
