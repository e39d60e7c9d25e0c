package com.bs.erp.pos.sales

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.products.ProductsFlow
import org.junit.After
import org.junit.Assert.assertEquals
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
        assertEquals(595f, reader.getPageSize(1).width, 0.5f)
        assertEquals(842f, reader.getPageSize(1).height, 0.5f)
    }
}
