/*
 * Returns the barcode data URI that ReceiptMedia builds from the receipt's invoice number.
 */
package com.bs.erp.pos.presentation.view

class BarcodeDataLoader(
    private val data: com.bs.erp.pos.util.ReceiptData
) {
    suspend fun load(): String {
        return com.bs.erp.pos.util.ReceiptMedia.barcodeDataUri(data.invoiceNumber)
    }
}
