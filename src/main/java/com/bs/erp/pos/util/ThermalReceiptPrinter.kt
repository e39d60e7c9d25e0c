/*
 * Turns a receipt into a single ESC/POS command buffer and sends it to the Rongta printer. print
 * runs on the IO dispatcher and loads the optional logo and an invoice-number barcode. It prints a
 * centered logo, switches to left-justified font A, and then writes each text line from
 * WebReceiptGenerator, putting the barcode image where the __BARCODE__ marker line appears. It
 * ends with two feed lines and a cut. rastWidth sizes both images for raster output.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Bitmap

import com.velsator.rongta.Rongta
import com.velsator.rongta.commands.EscCommand
import com.velsator.rongta.utils.ArrayUtils

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThermalReceiptPrinter {

    /**
     * Any exception raised while reading the shared printer handle counts as not ready.
     */
    fun isReady(): Boolean = try {
        Rongta.rtPrinter != null
    } catch (_: Exception) {
        false
    }

    /** Prints via the kit [EscCommand] only — no raw ESC/POS escape strings. */
    suspend fun print(context: Context, data: ReceiptData): Boolean =
        withContext(Dispatchers.IO) {
            // With no printer handle nothing is built. Otherwise the result is true once the bytes
            // are queued, not after they print.
            val rt = Rongta.rtPrinter ?: return@withContext false
            val logo = ReceiptMedia.logoBitmap(context, data.companyLogoUrl)
            val barcode = ReceiptMedia.barcodeBitmap(data.invoiceNumber, widthPx = 384, heightPx = 80)
            val esc = EscCommand()
            esc.addInitializePrinter()

            if (logo != null) {
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
                esc.addRastBitImage(logo, rastWidth(logo, maxWidthPx = 160), 0)
                esc.addPrintAndLineFeed()
            }
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT)
            esc.addSelectPrintModes(
                EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF,
            )

            WebReceiptGenerator.buildThermalText(data).lineSequence().forEach { line ->
                if (line == "__BARCODE__") {
                    if (barcode != null) {
                        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
                        esc.addRastBitImage(barcode, rastWidth(barcode, maxWidthPx = 384), 0)
                        esc.addPrintAndLineFeed()
                        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT)
                    }
                } else {
                    esc.addText(line + "\n")
                }
            }
            esc.addPrintAndFeedLines(2.toByte())
            esc.addCutPaper(1)

            val bytes = esc.command
            rt.writeMsgAsync(ArrayUtils.toPrimitive(bytes.toTypedArray()))
            true
        }

    /** Raster width: capped at [maxWidthPx], at least 8, rounded up to a multiple of 8. */
    private fun rastWidth(bmp: Bitmap, maxWidthPx: Int): Int {
        // For example, a 150 px logo with a cap of 160 stays 150 and rounds up to 152, and a 5 px
        // image becomes 8.
        val w = min(bmp.width, maxWidthPx).coerceAtLeast(8)
        return ((w + 7) / 8) * 8
    }
}
