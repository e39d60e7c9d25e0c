/*
 * Renders a sales memo for a list of cart items into a PDF saved in the app's external files
 * directory, either as a narrow single-page receipt or as A4 pages that break when rows run out of
 * room. Each generator reads shop details from a ShopInfoManager and draws text top to bottom on a
 * PdfDocument canvas by advancing a running y coordinate. While drawing rows, each sums gross line
 * totals and line discounts, then adds a memo-level discount to reach the payable amount. The
 * result goes to the onPdfGenerated callback: the written PDF on success, or a small text file
 * holding the error message when any step throws. The receipt layout also calls drawLogo, which
 * loads the shop logo through LogoHelper and falls back to a placeholder glyph.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.utils.CurrencyUtils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds only the Context and a ShopInfoManager, so one instance can produce any number of memos;
 * each generate call builds, writes and closes its own PdfDocument.
 */
class EnhancedPdfGenerator(private val context: Context) {
    /**
     * Created once per generator; both layouts read shop name, address and mobile from it on each
     * call.
     */
    private val shopInfoManager = ShopInfoManager(context)
    
    /**
     * Generates a thermal printer-friendly PDF for POS system
     */
    fun generatePosMemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        onPdfGenerated: (File) -> Unit
    ) {
        try {
            // Empty carts go straight to the catch block below, so the callback receives an error
            // text file rather than a PDF.
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            // PdfDocument page sizes are in PostScript points (1/72 inch). Only one page is
            // started, so every row is drawn on it, and its height grows with the item count.
            val pageWidth = 280
            // The footer baseline ends at 347 + 12n for n items, so 360 + 12n keeps it on the
            // page; e.g. 3 items give 396, raised to the 400 minimum, with the footer at 383.
            val pageHeight = maxOf(400, 360 + cartItems.size * 12)
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            
            val document = PdfDocument()
            val page = document.startPage(pageInfo)
            val canvas = page.canvas
            
            // Draw white background
            canvas.drawColor(Color.WHITE)
            
            // Set up paint for text
            val paint = Paint().apply {
                color = Color.BLACK
                textSize = 16f
                isFakeBoldText = true
                // With CENTER alignment the x passed to drawText is the middle of the text, which
                // is why the title uses pageWidth / 2.
                textAlign = Paint.Align.CENTER
            }
            
            // Header
            val headerPaint = Paint().apply {
                color = Color.BLACK
                textSize = 12f
                textAlign = Paint.Align.CENTER
            }
            
            // Bold paint for table headers
            val smallPaint = Paint().apply {
                color = Color.BLACK
                textSize = 10f
                isFakeBoldText = true
            }
            
            // Info text paint
            val infoPaint = Paint().apply {
                color = Color.BLACK
                textSize = 9f
            }
            
            // Table text paint
            val tableTextPaint = Paint().apply {
                color = Color.BLACK
                textSize = 8f
            }
            
            // Line paint
            val linePaint = Paint().apply {
                color = Color.BLACK
                strokeWidth = 1f
            }
            
            // Every draw below uses this running baseline and then advances it; reordering the
            // blocks moves everything beneath them.
            var yPosition = 20f
            
            // Draw header
            canvas.drawText("NEEDS POS SYSTEM", pageWidth / 2f, yPosition, paint)
            yPosition += 20f
            
            canvas.drawText("Sales Memo", pageWidth / 2f, yPosition, headerPaint)
            yPosition += 25f
            
            // Get shop information
            val logoUrl = shopInfoManager.shopLogo
            val shopName = shopInfoManager.shopName
            val shopAddress = shopInfoManager.shopAddress
            val shopMobile = shopInfoManager.shopMobile
            
            // Draw logo on the right side if available
            drawLogo(canvas, logoUrl, pageWidth - 40f, 15f)
            
            // Shop details on the left side
            canvas.drawText("Shop: $shopName", 10f, yPosition, infoPaint)
            yPosition += 12f
            canvas.drawText("SalesMan: 12345", 10f, yPosition, infoPaint)
            yPosition += 12f
            canvas.drawText("Shop Mobile: $shopMobile", 10f, yPosition, infoPaint)
            yPosition += 12f
            canvas.drawText("Shop Address: $shopAddress", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            // Get current date
            val currentDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            
            // The order number is the current epoch milliseconds, so it is not stored or reused
            // anywhere.
            canvas.drawText("Order No: MEMO-${System.currentTimeMillis()}", 10f, yPosition, infoPaint)
            yPosition += 12f
            canvas.drawText("Order Date: $currentDate", 10f, yPosition, infoPaint)
            yPosition += 12f
            // The y coordinate is not advanced after this row; the 25 added below supplies the gap
            // before the divider.
            canvas.drawText("Delivery Date: $currentDate", 10f, yPosition, infoPaint)
            
            // Right side content starts near the top of the page
            val rightY = 48f
            
            // Right side info - sales team and dealer info
            canvas.drawText("SalesMan Mobile: 0", pageWidth / 2f, rightY + 12f, infoPaint)
            canvas.drawText("Dealer: AJMAN DEPOT", pageWidth / 2f, rightY + 24f, infoPaint)
            canvas.drawText("Dealer Mobile:", pageWidth / 2f, rightY + 36f, infoPaint)
            
            yPosition += 25f
            canvas.drawLine(10f, yPosition, pageWidth - 10f, yPosition, linePaint)
            yPosition += 15f
            
            // Table header
            val tableHeaders = listOf("SI", "Item Name", "Rate", "Qty", "Dis", "Amount")
            // Each x is the left edge of a column; this list must stay the same length as
            // tableHeaders and the per-item row list, because the loops below index all of them
            // with the same i.
            val columnPositions = listOf(15f, 35f, 150f, 180f, 210f, 240f)
            
            for (i in tableHeaders.indices) {
                canvas.drawText(tableHeaders[i], columnPositions[i], yPosition, smallPaint)
            }
            
            yPosition += 15f
            canvas.drawLine(10f, yPosition, pageWidth - 10f, yPosition, linePaint)
            yPosition += 10f
            
            // Draw cart items
            var totalAmount = 0.0
            var totalDiscount = 0.0
            
            for ((index, item) in cartItems.withIndex()) {
                // itemTotal is the gross price times quantity; the line discount comes separately
                // from totalDiscountAmount and is only subtracted in the summary.
                val itemTotal = item.unitPrice * item.quantity
                val itemDiscount = item.totalDiscountAmount
                totalAmount += itemTotal
                totalDiscount += itemDiscount
                
                // Names longer than 15 characters are cut to the first 15 plus three dots, so this
                // column never exceeds 18 characters.
                val itemData = listOf(
                    (index + 1).toString(),
                    if (item.product.name.length > 15) item.product.name.substring(0, 15) + "..." else item.product.name,
                    "%.2f".format(item.unitPrice),
                    "${item.quantity}-0",
                    "%.2f".format(itemDiscount),
                    "%.2f".format(itemTotal)
                )
                
                for (i in itemData.indices) {
                    canvas.drawText(itemData[i], columnPositions[i], yPosition, tableTextPaint)
                }
                
                yPosition += 12f
            }
            
            yPosition += 10f
            canvas.drawLine(10f, yPosition, pageWidth - 10f, yPosition, linePaint)
            yPosition += 15f
            
            // Calculate memo level discount
            val memoLevelDiscount = (totalAmount * memoDiscountPercent / 100) + memoDiscountAmount
            val lineLevelDiscount = totalDiscount
            // totalDiscount is reused to hold line plus memo discounts, which is why the
            // line-level figure is copied out first.
            totalDiscount += memoLevelDiscount
            val payableAmount = totalAmount - totalDiscount
            
            // Summary section
            canvas.drawText("Total Amount = ${"%.2f".format(totalAmount)}", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            canvas.drawText("Line level Total Discount = ${"%.2f".format(lineLevelDiscount)}", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            canvas.drawText("Memo level Total Discount = ${"%.2f".format(memoLevelDiscount)}", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            canvas.drawText("Total Discount = ${"%.2f".format(totalDiscount)}", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            canvas.drawText("Total EXC = 0.00", 10f, yPosition, infoPaint)
            yPosition += 12f
            
            canvas.drawText("Total VAT = 0.00", 10f, yPosition, infoPaint)
            yPosition += 15f
            
            // Payable amount
            val paymentPaint = Paint().apply {
                color = Color.BLACK
                textSize = 12f
                isFakeBoldText = true
            }
            
            canvas.drawText("Payable Amount = ${"%.2f".format(payableAmount)}", 10f, yPosition, paymentPaint)
            yPosition += 30f
            
            // Footer
            canvas.drawText("Thank you for connected us", pageWidth / 2f, yPosition, infoPaint)
            yPosition += 15f
            canvas.drawText("Powered by BS Solutions", pageWidth / 2f, yPosition, tableTextPaint)
            
            // The single page must be finished before writeTo, which PdfDocument does not allow
            // while a page is open.
            document.finishPage(page)
            
            // Save file
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Sales_Memo_POS_$timeStamp.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            // The finally closes the document even when writing throws; that exception then
            // reaches the outer catch and produces the error file.
            try {
                FileOutputStream(file).use { fos ->
                    document.writeTo(fos)
                    fos.flush()
                }
            } finally {
                document.close()
            }
            
            // Check if file was created successfully
            if (file.exists() && file.length() > 0) {
                onPdfGenerated(file)
            } else {
                throw Exception("POS PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            // writeText here is outside any try, so if the error file itself cannot be written,
            // that exception propagates to the caller and the callback is not invoked.
            e.printStackTrace()
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            // The callback therefore receives either a .pdf or an error_*.txt file, and callers
            // can tell them apart only by the file's name or content.
            onPdfGenerated(errorFile)
        }
    }
    
    /**
     * Generates an A4 portrait PDF memo
     */
    fun generateA4MemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = CurrencyUtils.getCurrencySymbol(context),
        onPdfGenerated: (File) -> Unit
    ) {
        // When the caller omits currency, the default is looked up through CurrencyUtils at each
        // call; the value is prefixed to every money amount on the page.
        try {
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }

            val pageWidth = 595
            // 595 x 842 points is A4 at 72 points per inch.
            val pageHeight = 842 // A4 Portrait size
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            
            val document = PdfDocument()
            // page and canvas are vars because the row loop and the summary check may swap in a
            // fresh page.
            var page = document.startPage(pageInfo)
            var canvas = page.canvas
            
            // Draw white background
            canvas.drawColor(Color.WHITE)
            
            // Set up paint for text
            val paint = Paint().apply {
                color = Color.BLACK
                textSize = 24f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            
            // Subtitle paint
            val subtitlePaint = Paint().apply {
                color = Color.BLACK
                textSize = 18f
                textAlign = Paint.Align.CENTER
            }
            
            // Header
            val headerPaint = Paint().apply {
                color = Color.BLACK
                textSize = 14f
                isFakeBoldText = true
            }
            
            // Body text paint
            val bodyPaint = Paint().apply {
                color = Color.BLACK
                textSize = 12f
            }
            
            // Small text paint for footer
            val smallPaint = Paint().apply {
                color = Color.BLACK
                textSize = 10f
            }
            
            // Line paint
            val linePaint = Paint().apply {
                color = Color.BLACK
                strokeWidth = 2f
            }
            
            var yPosition = 50f
            
            // Draw header
            canvas.drawText("NEEDS POS SYSTEM", pageWidth / 2f, yPosition, paint)
            yPosition += 30f
            
            canvas.drawText("Sales Memo", pageWidth / 2f, yPosition, subtitlePaint)
            yPosition += 40f
            
            // Get shop information
            val shopName = shopInfoManager.shopName
            val shopAddress = shopInfoManager.shopAddress
            val shopMobile = shopInfoManager.shopMobile
            val shopEmail = shopInfoManager.shopEmail
            val shopWebsite = shopInfoManager.shopWebsite
            
            canvas.drawText(shopName, 50f, yPosition, headerPaint)
            yPosition += 20f
            canvas.drawText(shopAddress, 50f, yPosition, bodyPaint)
            yPosition += 15f
            canvas.drawText("Phone: $shopMobile", 50f, yPosition, bodyPaint)
            yPosition += 15f
            
            // Email and website rows are drawn only when non-empty, and each one shifts the rest
            // of the layout down by 15 points.
            if (shopEmail.isNotEmpty()) {
                canvas.drawText("Email: $shopEmail", 50f, yPosition, bodyPaint)
                yPosition += 15f
            }
            
            if (shopWebsite.isNotEmpty()) {
                canvas.drawText("Website: $shopWebsite", 50f, yPosition, bodyPaint)
                yPosition += 15f
            }
            
            yPosition += 20f
            
            // Draw line
            canvas.drawLine(50f, yPosition, pageWidth - 50f, yPosition, linePaint)
            yPosition += 20f
            
            // Sale info
            val currentDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            
            canvas.drawText("Date: $currentDate", 50f, yPosition, bodyPaint)
            yPosition += 30f
            // The y coordinate was already advanced by 30, so subtracting 30 puts the memo number
            // on the same baseline as the date, at x 300.
            canvas.drawText("Memo #: MEMO-${System.currentTimeMillis()}", 300f, yPosition - 30f, bodyPaint)
            
            // Draw line
            canvas.drawLine(50f, yPosition, pageWidth - 50f, yPosition, linePaint)
            yPosition += 20f
            
            // Table header
            val tableHeaders = listOf("#", "Item", "Code", "Category", "Qty", "Unit Price", "Discount", "Total")
            // Header and row x positions are left edges; the header loop relies on this list
            // having the same eight entries as tableHeaders.
            val columnPositions = listOf(60f, 80f, 200f, 280f, 380f, 420f, 480f, 520f)
            
            for (i in tableHeaders.indices) {
                canvas.drawText(tableHeaders[i], columnPositions[i], yPosition, headerPaint)
            }
            
            yPosition += 20f
            canvas.drawLine(50f, yPosition, pageWidth - 50f, yPosition, linePaint)
            yPosition += 15f
            
            // Draw cart items
            var totalAmount = 0.0
            var totalDiscount = 0.0
            
            for ((index, item) in cartItems.withIndex()) {
                // Rows break to a new page once the baseline passes 792; with email and website
                // both set the first row is at 325, so 24 rows fit on page one. Table headers are
                // not repeated on later pages.
                if (yPosition > pageHeight - 50f) {
                    document.finishPage(page)
                    // The current page is finished first because PdfDocument allows only one open
                    // page; pages.size counts finished pages, so after page 1 the new page is
                    // numbered 2.
                    page = document.startPage(PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create())
                    canvas = page.canvas
                    canvas.drawColor(Color.WHITE)
                    yPosition = 50f
                }
                // Totals use gross unitPrice times quantity, while the Total column shows
                // item.netAmount.
                val itemTotal = item.unitPrice * item.quantity
                val itemDiscount = item.totalDiscountAmount
                totalAmount += itemTotal
                totalDiscount += itemDiscount
                
                canvas.drawText((index + 1).toString(), 60f, yPosition, bodyPaint)
                // Missing name, code or category values print as N/A instead of failing drawText.
                canvas.drawText(item.product.name ?: "N/A", 80f, yPosition, bodyPaint)
                canvas.drawText(item.product.code ?: "N/A", 200f, yPosition, bodyPaint)
                canvas.drawText(item.product.categoryName ?: "N/A", 280f, yPosition, bodyPaint)
                canvas.drawText(item.quantity.toString(), 380f, yPosition, bodyPaint)
                canvas.drawText("${currency}${"%.2f".format(item.unitPrice)}", 420f, yPosition, bodyPaint)
                // The discount column shows both the line percentage and the flat amount, e.g.
                // 5.0% + $2.00 with a $ symbol.
                canvas.drawText("${"%.1f".format(item.discountPercent)}% + ${currency}${"%.2f".format(item.discountAmount)}", 480f, yPosition, bodyPaint)
                canvas.drawText("${currency}${"%.2f".format(item.netAmount)}", 520f, yPosition, bodyPaint)
                
                yPosition += 20f
            }
            
            // The summary and footer take about 190 points below this point, so when the baseline
            // is past 602 they move to a fresh page rather than running off the bottom.
            if (yPosition > pageHeight - 240f) {
                document.finishPage(page)
                page = document.startPage(PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create())
                canvas = page.canvas
                canvas.drawColor(Color.WHITE)
                yPosition = 50f
            }
            
            yPosition += 10f
            canvas.drawLine(50f, yPosition, pageWidth - 50f, yPosition, linePaint)
            yPosition += 20f
            
            // Calculate memo level discount
            val memoLevelDiscount = (totalAmount * memoDiscountPercent / 100) + memoDiscountAmount
            val lineLevelDiscount = totalDiscount
            totalDiscount += memoLevelDiscount
            val payableAmount = totalAmount - totalDiscount
            
            // Summary section
            canvas.drawText("Subtotal: ${currency}${"%.2f".format(totalAmount)}", 400f, yPosition, bodyPaint)
            yPosition += 20f
            
            canvas.drawText("Line Discount: -${currency}${"%.2f".format(lineLevelDiscount)}", 400f, yPosition, bodyPaint)
            yPosition += 20f
            
            // The label repeats the inputs beside the result, e.g. 5 percent and 10 on a 200
            // subtotal show (5.0% + 10.00) and -20.00 with the currency symbol.
            canvas.drawText("Memo Discount (${"%.1f".format(memoDiscountPercent)}% + ${currency}${"%.2f".format(memoDiscountAmount)}): -${currency}${"%.2f".format(memoLevelDiscount)}", 400f, yPosition, bodyPaint)
            yPosition += 20f
            
            canvas.drawText("Total Discount: -${currency}${"%.2f".format(totalDiscount)}", 400f, yPosition, bodyPaint)
            yPosition += 25f
            
            // Payable amount
            val paymentPaint = Paint().apply {
                color = Color.BLACK
                textSize = 16f
                isFakeBoldText = true
            }
            
            canvas.drawText("Net Payable Amount: ${currency}${"%.2f".format(payableAmount)}", 400f, yPosition, paymentPaint)
            yPosition += 40f
            
            // Draw line
            canvas.drawLine(50f, yPosition, pageWidth - 50f, yPosition, linePaint)
            yPosition += 20f
            
            // Footer
            canvas.drawText("Thank you for your purchase!", pageWidth / 2f, yPosition, bodyPaint)
            yPosition += 15f
            canvas.drawText("Generated on $currentDate", pageWidth / 2f, yPosition, smallPaint)
            
            // Whichever page is current, the first or one started by a break, is finished here
            // before the document is written.
            document.finishPage(page)
            
            // Save file
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Sales_Memo_A4_$timeStamp.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            try {
                FileOutputStream(file).use { fos ->
                    document.writeTo(fos)
                    fos.flush()
                }
            } finally {
                document.close()
            }
            
            // Check if file was created successfully
            if (file.exists() && file.length() > 0) {
                onPdfGenerated(file)
            } else {
                // As in the receipt path, an empty or missing file is routed through the catch
                // block so the callback still receives a file.
                throw Exception("A4 PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("A4 PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    /**
     * Never throws: a blank URL, a null bitmap and any load error all draw the same grey
     * placeholder at (x, y) instead.
     */
    private fun drawLogo(canvas: Canvas, logoUrl: String?, x: Float, y: Float) {
        if (logoUrl.isNullOrEmpty()) {
            // Draw placeholder
            val placeholderPaint = Paint().apply {
                color = Color.GRAY
                textSize = 10f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            // Paint is left aligned by default, so the placeholder starts at x with its baseline
            // at y, unlike the bitmap below, which is centred on that point.
            canvas.drawText("\uD83C\uDFE2", x, y, placeholderPaint)
            return
        }
        
        try {
            // Load the logo through LogoHelper
            val logoHelper = LogoHelper(context)
            // A new LogoHelper is built on every call; a null result means no bitmap could be
            // produced for this URL.
            val scaledBitmap = logoHelper.getLogoBitmap(logoUrl)
            
            if (scaledBitmap != null) {
                // Scale to 30x30
                val resizedBitmap = Bitmap.createScaledBitmap(scaledBitmap, 30, 30, true)
                val adjustedX = x - 15 // Center the bitmap horizontally on x
                val adjustedY = y - 15 // Center the bitmap vertically on y
                canvas.drawBitmap(resizedBitmap, adjustedX, adjustedY, null)
            } else {
                // Fallback to placeholder
                val placeholderPaint = Paint().apply {
                    color = Color.GRAY
                    textSize = 10f
                    typeface = Typeface.DEFAULT
                    isAntiAlias = true
                }
                
                canvas.drawText("\uD83C\uDFE2", x, y, placeholderPaint)
            }
        } catch (e: Exception) {
            // Handle exception with placeholder
            Log.e("EnhancedPdfGenerator", "Error loading logo: ${e.message}")
            
            val placeholderPaint = Paint().apply {
                color = Color.GRAY
                textSize = 10f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            canvas.drawText("\uD83C\uDFE2", x, y, placeholderPaint)
        }
    }
}
