/*
 * Draws a logo and an invoice-number barcode into a receipt PDF, using either the thermal or the
 * A4 layout.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.ReceiptData
import com.bs.erp.pos.util.ReceiptMedia
import com.bs.erp.pos.util.WebMemoPdfRenderer
import java.io.File

 suspend fun SalesFragment.ShareReceiptPdfOk(data: ReceiptData, thermal: Boolean, outFile: File) :Boolean {
    val logo = ReceiptMedia.logoBitmap(requireContext(), data.companyLogoUrl)
    val barcode = ReceiptMedia.barcodeBitmap(data.invoiceNumber)
    // The renderer's result is returned unchanged, so false means the PDF could not be written.
    val ok = if (thermal)
        WebMemoPdfRenderer.renderThermal(data, outFile, logo, barcode)
    else
        WebMemoPdfRenderer.renderA4(data, outFile, logo, barcode)
    return  ok
}
