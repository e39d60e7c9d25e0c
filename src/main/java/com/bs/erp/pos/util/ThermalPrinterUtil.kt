/*
 * Prints the current cart as a sales memo on a connected thermal printer and returns a status
 * string instead of throwing. It checks the cart, then the printer instance, then the connection,
 * stopping at the first failure. It then gathers shop details and a timestamp, maps cart items to
 * printer line items and hands them to PrinterText, whose return value becomes the result.
 */
package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.pos.model.CartItem
import com.bs.erp.print.PrinterText
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.velsator.rongta.Rongta
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ThermalPrinterUtil(private val context: Context) {

    fun printSalesMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double
    ): String {
        return try {
            if (cartItems.isEmpty()) {
                return "Cart is empty"
            }
            
            val rtPrinter = Rongta.rtPrinter
            if (rtPrinter == null) {
                return "Printer not initialized. Please connect printer first."
            }
            
            val printerInterface = rtPrinter.printerInterface
            // A null interface or any state other than Connected is refused before shop data is
            // read or anything is sent.
            if (printerInterface == null || printerInterface.connectState != ConnectStateEnum.Connected) {
                return "Printer not connected. Please check printer connection."
            }
            
            // Get shop info
            val shopInfoManager = ShopInfoManager(context)
            val shopName = shopInfoManager.getShopName()
            val shopAddress = shopInfoManager.getShopAddress()
            val shopMobile = shopInfoManager.getShopMobile()
            // Uses the device's default locale and the current time, formatted as day/month/year
            // with 24-hour time.
            val invoiceDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            
            // Convert cart items to PrinterText.SalesMemoItem
            val printerItems = cartItems.map { cartItem ->
                PrinterText.SalesMemoItem(
                    cartItem.product.name,
                    cartItem.unitPrice,
                    cartItem.quantity,
                    cartItem.discountPercent,
                    cartItem.discountAmount
                )
            }
            
            // Create PrinterText instance and print
            val printerText = PrinterText()
            printerText.printSalesMemo(
                shopName,
                shopAddress,
                shopMobile,
                invoiceDate,
                printerItems,
                memoDiscountPercent,
                memoDiscountAmount
            )
            
        } catch (e: Exception) {
            "Error printing receipt: ${e.message}"
        }
    }

    private fun String.center(width: Int): String {
        // With width 32 and a 10-character string, padding is 11; longer strings get no padding
        // and are not cut.
        val padding = (width - this.length) / 2
        return " ".repeat(maxOf(0, padding)) + this
    }

    private fun String.padStart(width: Int): String {
        // The two-argument call resolves to the standard library padStart, so this does not
        // recurse.
        return this.padStart(width, ' ')
    }

    private operator fun String.times(count: Int): String {
        return this.repeat(count)
    }
}
