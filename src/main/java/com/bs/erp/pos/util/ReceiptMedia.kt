package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Bitmap
import com.bs.erp.print.QrCodeGenerator
import java.util.Locale

/** Shared pieces of every receipt layout: money text, word wrapping, the company logo and the invoice barcode. */
object ReceiptMedia {

    fun money(currency: String?, value: Double): String =
        listOfNotNull(currency?.takeIf { it.isNotBlank() }, String.format(Locale.US, "%.2f", value)).joinToString(" ")

    fun moneyNeg(currency: String?, value: Double): String = "-" + money(currency, value)

    /** Splits [text] into lines of at most [width] characters, breaking at spaces where it can. */
    fun wrapWords(text: String, width: Int): List<String> {
        val lines = mutableListOf<String>()
        var line = ""
        for (word in text.split(' ').filter { it.isNotEmpty() }.flatMap { it.chunked(width) }) {
            line = when {
                line.isEmpty() -> word
                line.length + 1 + word.length <= width -> "$line $word"
                else -> { lines.add(line); word }
            }
        }
        if (line.isNotEmpty()) lines.add(line)
        return lines
    }

    fun logoBitmap(context: Context, logoUrl: String?): Bitmap? =
        logoUrl?.takeIf { it.isNotBlank() }?.let { LogoHelper(context).getLogoBitmap(it) }

    fun barcodeBitmap(text: String, widthPx: Int = 600, heightPx: Int = 120): Bitmap? =
        QrCodeGenerator().generateBarcode(text, widthPx, heightPx)

    /** The logo as a data URI for the HTML receipt, or "" when there is none. */
    fun logoDataUri(context: Context, logoUrl: String?): String =
        logoBitmap(context, logoUrl)?.let { pngDataUri(it) } ?: ""

    fun barcodeDataUri(text: String): String =
        barcodeBitmap(text)?.let { pngDataUri(it) } ?: ""

    private fun pngDataUri(bmp: Bitmap): String {
        val out = java.io.ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP)
    }
}
