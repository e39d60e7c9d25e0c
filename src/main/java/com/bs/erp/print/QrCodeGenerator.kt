/*
 * Turns a string into a black-and-white bitmap, either a square QR code or a wide Code 128
 * barcode, and returns null if encoding fails. Both public methods pass their format and size to
 * encodeBitmap. encodeBitmap encodes with a one-module margin and UTF-8, then copies the bit
 * matrix into the bitmap pixel by pixel.
 */
package com.bs.erp.print

import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.graphics.createBitmap
import androidx.core.graphics.set

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

import java.util.EnumMap

class QrCodeGenerator {

    fun generateQrCode(inputNumber: String, size: Int = 300): Bitmap? {
        return encodeBitmap(inputNumber, BarcodeFormat.QR_CODE, size, size)
    }

    fun generateBarcode(inputNumber: String, width: Int = 600, height: Int = 200): Bitmap? {
        return encodeBitmap(inputNumber, BarcodeFormat.CODE_128, width, height)
    }

    private fun encodeBitmap(content: String, format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        return try {
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.MARGIN] = 1
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"

            val writer = MultiFormatWriter()
            val bitMatrix: BitMatrix = writer.encode(
                content,
                format,
                width,
                height,
                hints
            )
            // The bitmap is sized from the matrix rather than from the requested width and height,
            // so it matches whatever size the writer produced.
            val bmpWidth = bitMatrix.width
            val bmpHeight = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for two colours and uses half the
            // memory of ARGB_8888.
            val bitmap = createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565)

            for (x in 0 until bmpWidth) {
                for (y in 0 until bmpHeight) {
                    bitmap[x, y] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            bitmap
        } catch (e: Exception) {
            null
        }
    }
}
