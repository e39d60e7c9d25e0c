/*
 * Renders the current cart as a single-page PDF sales memo, either as a narrow receipt or as an A4
 * sheet, and hands the saved file to a callback. Each public method reads the company and salesman
 * from the local database, using ids kept in the "auth" preferences. If no company is found, it
 * falls back to the shop details in ShopInfoManager. It then draws top-down on one canvas while
 * moving a running baseline, adds up the line and memo discounts, finishes the page and writes it
 * to app-specific external storage. Any exception goes to a text error file instead, and that file
 * is passed to the same callback.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.utils.CurrencyUtils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * Holds no per-memo state: each call to a create method builds its own PdfDocument, paints and
 * running y position, and fetches company and salesman data again.
 */
class WorkingPdfGenerator(private val context: Context) {
    
    /**
     * Source of shop name, address, phone, email, website and logo, used only when the database
     * lookup for the current company yields null.
     */
    private val shopInfoManager = ShopInfoManager(context)
    /**
     * Room database whose company and user DAOs resolve the ids read from the preferences below.
     */
    private val database = AppDatabase.getDatabase(context)
    /**
     * Preferences file named "auth", read for the keys current_company_id and current_user_id.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    
    /**
     * Header details as drawn on the memo; the nullable database columns are already turned into
     * empty strings here, except logoUrl, which stays nullable.
     */
    private data class CompanyData(
        val name: String,
        val address: String,
        val phone: String,
        val email: String,
        val website: String,
        val logoUrl: String?
    )
    
    /**
     * User fields shown on the "Salesman" line; posRoleId is filled but not drawn by either
     * layout.
     */
    private data class SalesmanData(
        val id: Long,
        val name: String,
        val posRoleId: Long
    )
    
    /**
     * Returns null in three cases: no positive company id is stored, no row exists for that id, or
     * any exception is thrown. Each create method treats null as the signal to use ShopInfoManager
     * values instead.
     */
    private fun getCompanyData(): CompanyData? {
        return try {
            // -1 is the default when the key is absent, so a missing key and any non-positive
            // stored id both skip the database.
            val currentCompanyId = sharedPreferences.getLong("current_company_id", -1L)
            Log.d("WorkingPdfGenerator", "Getting company data - currentCompanyId: $currentCompanyId")
            if (currentCompanyId > 0) {
                // runBlocking makes the calling thread wait for the DAO lookup, so the memo is
                // drawn only after the company row is known.
                runBlocking {
                    val companyEntity = database.companyDao().getCompanyById(currentCompanyId)
                    Log.d("WorkingPdfGenerator", "Company from DB: ${companyEntity?.companyName}, LogoUrl: ${companyEntity?.logoUrl}")
                    companyEntity?.let {
                        val data = CompanyData(
                            name = it.companyName,
                            address = it.address ?: "",
                            phone = it.phone ?: "",
                            email = it.email ?: "",
                            website = it.website ?: "",
                            logoUrl = it.logoUrl
                        )
                        Log.d("WorkingPdfGenerator", "Returning company data: name=${data.name}, phone=${data.phone}, logoUrl=${data.logoUrl}")
                        data
                    } ?: run {
                        Log.w("WorkingPdfGenerator", "Company not found for ID: $currentCompanyId")
                        null
                    }
                }
            } else {
                Log.w("WorkingPdfGenerator", "No current_company_id set in SharedPreferences")
                null
            }
        } catch (e: Exception) {
            Log.e("WorkingPdfGenerator", "Error getting company data: ${e.message}", e)
            null
        }
    }
    
    /**
     * Same lookup pattern as getCompanyData, keyed by current_user_id. It returns null when there
     * is no positive id, no user or an exception, and both layouts then leave out the salesman
     * line.
     */
    private fun getSalesmanData(): SalesmanData? {
        return try {
            val currentUserId = sharedPreferences.getLong("current_user_id", -1L)
            if (currentUserId > 0) {
                // runBlocking waits for the user query; the let turns a null user into a null
                // result.
                runBlocking {
                    val user = database.userDao().getUserById(currentUserId)
                    user?.let {
                        SalesmanData(
                            id = it.userId,
                            name = it.username,
                            posRoleId = it.posRoleId
                        )
                    }
                }
            } else null
        } catch (e: Exception) {
            android.util.Log.e("WorkingPdfGenerator", "Error getting salesman data: ${e.message}")
            null
        }
    }
    
    /**
     * Builds the 280-point-wide receipt layout. The callback runs exactly once on each path
     * handled here, with the PDF on success or with an error text file after an exception, so
     * callers should check which file they got.
     */
    fun createPosMemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        onPdfCreated: (File) -> Unit
    ) {
        try {
            // An empty cart is turned into an exception, so it ends up as an error file through
            // the catch below and not as a blank memo.
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            // Seconds-resolution timestamp, so two memos created within the same second get the
            // same name and the later one replaces the earlier file.
            val fileName = "POS_Memo_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            // The page height set next is 365 fixed points plus 15 per item, never below 400,
            // matching the 15-point step of each item row. For example, 2 items give 395, raised
            // to 400, and 5 items give 440.
            val pdfDocument = PdfDocument()
            
            // Create POS format (narrow receipt page)
            val pageInfo = PdfDocument.PageInfo.Builder(280, maxOf(400, 365 + 15 * cartItems.size), 1).create()
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas
            
            // White background
            canvas.drawColor(Color.WHITE)
            
            // Paint for text
            val paint = Paint().apply {
                // Header paint: 16 pt bold, used only for the company name.
                color = Color.BLACK
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                isAntiAlias = true
            }
            
            val textPaint = Paint().apply {
                color = Color.BLACK
                // Body paint at 10 pt, used for header lines, table headings, rules and summary
                // lines.
                textSize = 10f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            val boldPaint = Paint().apply {
                color = Color.BLACK
                // Despite its name, this paint is 8 pt regular weight, used for item rows and the
                // last footer line.
                textSize = 8f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            // yPosition is the text baseline of the next line in page points; each block adds its
            // own height after drawing.
            var yPosition = 20f
            
            // Get company data
            val companyData = getCompanyData() ?: run {
                // Fallback used when getCompanyData returns null, so the header always has a name,
                // phone and address, even if some of them are empty.
                CompanyData(
                    name = shopInfoManager.getShopName(),
                    address = shopInfoManager.getShopAddress(),
                    phone = shopInfoManager.getShopMobile(),
                    email = shopInfoManager.getShopEmail(),
                    website = shopInfoManager.getShopWebsite(),
                    logoUrl = shopInfoManager.getShopLogo()
                )
            }
            
            // Get salesman data
            val salesmanData = getSalesmanData()
            
            // Draw company logo
            companyData.logoUrl?.let { logoUrl ->
                if (logoUrl.isNotEmpty()) {
                    // The logo's right edge sits at x 250, since drawLogo draws the bitmap
                    // starting 30 points to the left of the x it is given.
                    drawLogo(canvas, logoUrl, 250f, 20f)
                }
            }
            
            // Draw company header (centered)
            val companyNameWidth = paint.measureText(companyData.name)
            // Centring rule used throughout the receipt: x = (page width - text width) / 2. For
            // example, a 100-point name starts at x 90.
            canvas.drawText(companyData.name, (280 - companyNameWidth) / 2, yPosition, paint)
            yPosition += 20f
            
            val companyPhoneWidth = textPaint.measureText(companyData.phone)
            canvas.drawText(companyData.phone, (280 - companyPhoneWidth) / 2, yPosition, textPaint)
            yPosition += 15f
            
            val companyAddressWidth = textPaint.measureText(companyData.address)
            canvas.drawText(companyData.address, (280 - companyAddressWidth) / 2, yPosition, textPaint)
            yPosition += 20f
            
            // Draw line
            canvas.drawLine(10f, yPosition, 270f, yPosition, textPaint)
            yPosition += 15f
            
            // Order info (centered)
            val currentDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            // The memo number comes from the current epoch milliseconds, so it differs on each
            // call but is not stored anywhere.
            val orderNo = "MEMO-${System.currentTimeMillis()}"
            val orderNoText = "Order No: $orderNo"
            canvas.drawText(orderNoText, (280 - textPaint.measureText(orderNoText)) / 2, yPosition, textPaint)
            yPosition += 15f
            
            val orderDateText = "Order Date: $currentDate"
            canvas.drawText(orderDateText, (280 - textPaint.measureText(orderDateText)) / 2, yPosition, textPaint)
            yPosition += 15f
            
            // Salesman info
            salesmanData?.let { salesman ->
                val salesmanText = "Salesman: ${salesman.name} (ID: ${salesman.id})"
                canvas.drawText(salesmanText, (280 - textPaint.measureText(salesmanText)) / 2, yPosition, textPaint)
                yPosition += 15f
            }
            // Extra 5 points of space whether or not a salesman line was drawn.
            yPosition += 5f
            
            // Draw line
            canvas.drawLine(10f, yPosition, 270f, yPosition, textPaint)
            yPosition += 15f
            
            // Table headers
            canvas.drawText("SI", 10f, yPosition, textPaint)
            canvas.drawText("Name", 30f, yPosition, textPaint)
            canvas.drawText("Rate", 120f, yPosition, textPaint)
            canvas.drawText("Qty", 160f, yPosition, textPaint)
            canvas.drawText("Dis", 190f, yPosition, textPaint)
            canvas.drawText("Amount", 220f, yPosition, textPaint)
            yPosition += 15f
            
            // Draw line
            canvas.drawLine(10f, yPosition, 270f, yPosition, textPaint)
            yPosition += 10f
            
            // These running sums are filled by the row loop and feed the totals block, so they
            // must be complete before the summary is drawn.
            var subtotal = 0.0
            var totalLineDiscount = 0.0
            
            cartItems.forEachIndexed { index, item ->
                val itemSubtotal = item.unitPrice * item.quantity
                // The line discount comes from CartItem as a total amount; this method does not
                // work it out from percent and amount.
                val itemDiscount = item.totalDiscountAmount
                
                subtotal += itemSubtotal
                totalLineDiscount += itemDiscount
                
                // Truncate item name if too long
                val itemName = item.product.name
                // Names longer than 12 characters are cut to 12 and followed by "...". For
                // example, a 15-character name is shown as 12 characters plus the ellipsis.
                val displayName = if (itemName.length > 12) {
                    itemName.substring(0, 12) + "..."
                } else {
                    itemName
                }
                
                // Draw item row
                canvas.drawText("${index + 1}", 10f, yPosition, boldPaint)
                canvas.drawText(displayName, 30f, yPosition, boldPaint)
                canvas.drawText("%.2f".format(item.unitPrice), 120f, yPosition, boldPaint)
                canvas.drawText("${item.quantity}-0", 160f, yPosition, boldPaint)
                canvas.drawText("%.2f".format(itemDiscount), 190f, yPosition, boldPaint)
                // The Amount column shows unit price times quantity before any line discount, so
                // the column adds up to the "Total Amount" line and not to the payable amount.
                canvas.drawText("%.2f".format(itemSubtotal), 220f, yPosition, boldPaint)
                yPosition += 15f
            }
            yPosition += 10f
            
            // Draw line
            canvas.drawLine(10f, yPosition, 270f, yPosition, textPaint)
            yPosition += 15f
            
            // Calculate totals
            val memoLevelDiscountAmount = (subtotal * memoDiscountPercent / 100) + memoDiscountAmount
            // Memo discount is the percent of the pre-discount subtotal plus the fixed amount. For
            // example, subtotal 200, 10% and 5 give 25; with line discounts of 15, the total
            // discount is 40 and the payable amount is 160.
            val totalDiscount = totalLineDiscount + memoLevelDiscountAmount
            val payableAmount = subtotal - totalDiscount
            
            // Summary totals (centered), the payable amount in bold
            val summaryLines = listOf(
                "Total Amount: %.2f".format(subtotal),
                "Line level Total Discount: %.2f".format(totalLineDiscount),
                "Memo level Total Discount: %.2f".format(memoLevelDiscountAmount),
                "Total Discount: %.2f".format(totalDiscount),
                "Total EXC: 0.00",
                "Total VAT: 0.00",
                "Payable Amount: %.2f".format(payableAmount)
            )
            
            for ((index, line) in summaryLines.withIndex()) {
                // Only the last summary entry, the payable amount, gets a new bold 10-point paint;
                // all other entries reuse textPaint.
                val paint = if (index == summaryLines.size - 1) Paint().apply {
                    color = Color.BLACK
                    textSize = 10f
                    typeface = Typeface.DEFAULT_BOLD
                    isAntiAlias = true
                } else textPaint
                canvas.drawText(line, (280 - paint.measureText(line)) / 2, yPosition, paint)
                yPosition += 15f
            }
            
            // Together with the fixed steps above, this spacing uses up the 365-point base height
            // reserved for non-item content.
            yPosition += 15f
            
            // Draw line
            canvas.drawLine(10f, yPosition, 270f, yPosition, textPaint)
            yPosition += 15f
            
            // Footer messages (centered)
            val thankYouMsg = "Thank you for connected us"
            canvas.drawText(thankYouMsg, (280 - textPaint.measureText(thankYouMsg)) / 2, yPosition, textPaint)
            yPosition += 15f
            
            val poweredMsg = "Powered by BS Solutions"
            canvas.drawText(poweredMsg, (280 - boldPaint.measureText(poweredMsg)) / 2, yPosition, boldPaint)
            
            // The page has to be finished before the document is written; no further drawing
            // reaches the PDF after this call.
            pdfDocument.finishPage(page)
            
            // Save PDF file
            val fos = FileOutputStream(file)
            // The document is written and closed before the stream is closed. If either call
            // throws, control jumps to the catch with the stream still open.
            pdfDocument.writeTo(fos)
            pdfDocument.close()
            fos.close()
            
            // Verify file was created
            if (file.exists() && file.length() > 0) {
                // Checks the file size on disk, so the callback receives the PDF only when some
                // bytes were actually written.
                onPdfCreated(file)
            } else {
                throw Exception("POS PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            // Every failure, including the empty-cart check and a file that is missing or empty,
            // ends up here.
            e.printStackTrace()
            
            // Create error file
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            // The error file holds only the exception message. If writing it fails, that new
            // exception leaves this method and the callback is not called.
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            onPdfCreated(errorFile)
        }
    }
    
    /**
     * Follows the same flow as createPosMemoPdf on a 595 x 842 page (taller for long carts), with the same totals formula
     * and the same error-file fallback.
     */
    fun createA4MemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = CurrencyUtils.getCurrencySymbol(context),
        onPdfCreated: (File) -> Unit
    ) {
        // Guarded the same way as the receipt: an empty cart or any later failure ends in the
        // catch and produces an error text file.
        try {
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            val fileName = "A4_Memo_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            // The page is 595 wide, with a height of 682 fixed points plus 20 per item and never
            // below 842. Eight items give exactly 842, and 10 items give 882, which matches the
            // 20-point item rows.
            val pdfDocument = PdfDocument()
            
            // Create A4 format (210mm x 297mm at 72 DPI), taller when the items need more room
            val pageInfo = PdfDocument.PageInfo.Builder(595, maxOf(842, 682 + 20 * cartItems.size), 1).create()
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas
            
            // White background
            canvas.drawColor(Color.WHITE)
            
            // Paint for text
            val paint = Paint().apply {
                color = Color.BLACK
                textSize = 24f
                typeface = Typeface.DEFAULT_BOLD
                isAntiAlias = true
            }
            
            val textPaint = Paint().apply {
                color = Color.BLACK
                textSize = 12f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            val boldPaint = Paint().apply {
                color = Color.BLACK
                textSize = 10f
                typeface = Typeface.DEFAULT
                isAntiAlias = true
            }
            
            // Starts at 50 and uses larger steps than the receipt, to suit the 24/12/10 pt paints
            // above.
            var yPosition = 50f
            
            // Draw header (centered)
            val headerText = "NEEDS POS SYSTEM"
            val headerWidth = paint.measureText(headerText)
            // Same centring rule as the receipt, but based on the 595-point A4 width.
            canvas.drawText(headerText, (595 - headerWidth) / 2, yPosition, paint)
            yPosition += 40f
            
            val subtitleText = "Sales Memo"
            val subtitleWidth = textPaint.measureText(subtitleText)
            canvas.drawText(subtitleText, (595 - subtitleWidth) / 2, yPosition, textPaint)
            yPosition += 40f
            
            // Get company data
            val companyData = getCompanyData() ?: run {
                // Same fallback as in the receipt, used when there is no company row or the lookup
                // fails.
                CompanyData(
                    name = shopInfoManager.getShopName(),
                    address = shopInfoManager.getShopAddress(),
                    phone = shopInfoManager.getShopMobile(),
                    email = shopInfoManager.getShopEmail(),
                    website = shopInfoManager.getShopWebsite(),
                    logoUrl = shopInfoManager.getShopLogo()
                )
            }
            
            // Get salesman data
            val salesmanData = getSalesmanData()
            
            // Draw company info
            // Draw company logo
            companyData.logoUrl?.let { logoUrl ->
                if (logoUrl.isNotEmpty()) {
                    // The logo is drawn at the current baseline before the company name, with its
                    // right edge at x 500.
                    drawLogo(canvas, logoUrl, 500f, yPosition)
                }
            }
            
            canvas.drawText(companyData.name, 50f, yPosition, paint)
            yPosition += 30f
            
            canvas.drawText(companyData.address, 50f, yPosition, textPaint)
            yPosition += 20f
            
            canvas.drawText("Phone: ${companyData.phone}", 50f, yPosition, textPaint)
            yPosition += 20f
            
            // Email and website lines are left out when their strings are empty, and then they
            // take no vertical space. Address and phone are always drawn, even when empty.
            if (companyData.email.isNotEmpty()) {
                canvas.drawText("Email: ${companyData.email}", 50f, yPosition, textPaint)
                yPosition += 20f
            }
            
            if (companyData.website.isNotEmpty()) {
                canvas.drawText("Website: ${companyData.website}", 50f, yPosition, textPaint)
                yPosition += 20f
            }
            
            // Draw salesman info
            salesmanData?.let { salesman ->
                canvas.drawText("Salesman: ${salesman.name} (ID: ${salesman.id})", 50f, yPosition, textPaint)
                yPosition += 20f
            }
            yPosition += 20f
            
            // Draw line
            canvas.drawLine(50f, yPosition, 545f, yPosition, textPaint)
            yPosition += 30f
            
            // Bill info
            val currentDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            // Same epoch-millisecond scheme as the receipt's order number; it is not saved
            // anywhere.
            val billNo = "MEMO-${System.currentTimeMillis()}"
            
            canvas.drawText("Date: $currentDate", 50f, yPosition, textPaint)
            yPosition += 20f
            
            canvas.drawText("Memo #: $billNo", 50f, yPosition, textPaint)
            yPosition += 40f
            
            // Table headers
            canvas.drawText("#", 50f, yPosition, textPaint)
            canvas.drawText("Item", 80f, yPosition, textPaint)
            canvas.drawText("Code", 200f, yPosition, textPaint)
            canvas.drawText("Category", 280f, yPosition, textPaint)
            canvas.drawText("Qty", 380f, yPosition, textPaint)
            canvas.drawText("Unit Price", 420f, yPosition, textPaint)
            canvas.drawText("Discount", 500f, yPosition, textPaint)
            canvas.drawText("Total", 550f, yPosition, textPaint)
            yPosition += 30f
            
            // Draw line
            canvas.drawLine(50f, yPosition, 545f, yPosition, textPaint)
            yPosition += 20f
            
            var subtotal = 0.0
            var totalLineDiscount = 0.0
            
            cartItems.forEachIndexed { index, item ->
                val itemSubtotal = item.unitPrice * item.quantity
                val itemDiscount = item.totalDiscountAmount
                
                subtotal += itemSubtotal
                totalLineDiscount += itemDiscount
                
                canvas.drawText("${index + 1}", 50f, yPosition, boldPaint)
                // Product name, code and category are printed in full, without truncation; the
                // elvis operator shows "N/A" where the value is null.
                canvas.drawText(item.product.name ?: "N/A", 80f, yPosition, boldPaint)
                canvas.drawText(item.product.code ?: "N/A", 200f, yPosition, boldPaint)
                canvas.drawText(item.product.categoryName ?: "N/A", 280f, yPosition, boldPaint)
                canvas.drawText("${item.quantity}", 380f, yPosition, boldPaint)
                // The currency prefix comes from the parameter, which defaults to CurrencyUtils
                // for this context.
                canvas.drawText("$currency${String.format("%.2f", item.unitPrice)}", 420f, yPosition, boldPaint)
                // Shows the line's discount as both its percent and its fixed amount. Totals still
                // use totalDiscountAmount, accumulated above.
                canvas.drawText("${String.format("%.1f", item.discountPercent)}% + $currency${String.format("%.2f", item.discountAmount)}", 500f, yPosition, boldPaint)
                // The Total column prints the item's netAmount as CartItem provides it, while the
                // subtotal sums unit price times quantity.
                canvas.drawText("$currency${String.format("%.2f", item.netAmount)}", 550f, yPosition, boldPaint)
                yPosition += 20f
            }
            yPosition += 20f
            
            // Draw line
            canvas.drawLine(50f, yPosition, 545f, yPosition, textPaint)
            yPosition += 30f
            
            // Calculate totals
            val memoLevelDiscountAmount = (subtotal * memoDiscountPercent / 100) + memoDiscountAmount
            // Same formula as the receipt: memo discount = subtotal × percent / 100 + amount, then
            // added to the summed line discounts and subtracted from the subtotal.
            val totalDiscount = totalLineDiscount + memoLevelDiscountAmount
            val payableAmount = subtotal - totalDiscount
            
            // Totals
            canvas.drawText("Subtotal: $currency${String.format("%.2f", subtotal)}", 400f, yPosition, textPaint)
            yPosition += 20f
            
            canvas.drawText("Line Discount: -$currency${String.format("%.2f", totalLineDiscount)}", 400f, yPosition, textPaint)
            yPosition += 20f
            
            // Prints both inputs of the memo discount next to the resulting amount. For example,
            // 10% and 5 on 200 read as "(10.0% + 5.00): -25.00" after the currency symbol.
            canvas.drawText("Memo Discount (${String.format("%.1f", memoDiscountPercent)}% + $currency${String.format("%.2f", memoDiscountAmount)}): -$currency${String.format("%.2f", memoLevelDiscountAmount)}", 400f, yPosition, textPaint)
            yPosition += 20f
            
            canvas.drawText("Total Discount: -$currency${String.format("%.2f", totalDiscount)}", 400f, yPosition, textPaint)
            yPosition += 30f
            
            val totalText = "Net Payable Amount: $currency${String.format("%.2f", payableAmount)}"
            // A separate 16-point bold paint makes the net payable line stand out from the
            // 12-point totals above it.
            val totalPaint = Paint().apply {
                color = Color.BLACK
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                isAntiAlias = true
            }
            canvas.drawText(totalText, 400f, yPosition, totalPaint)
            // The wider 60-point gap here is part of the 682-point fixed height reserved for
            // everything except the item rows.
            yPosition += 60f
            
            // Draw line
            canvas.drawLine(50f, yPosition, 545f, yPosition, textPaint)
            yPosition += 30f
            
            // Footer
            val footerText = "Thank you for your purchase!"
            val footerWidth = textPaint.measureText(footerText)
            canvas.drawText(footerText, (595 - footerWidth) / 2, yPosition, textPaint)
            yPosition += 20f
            
            val generatedText = "Generated on $currentDate"
            val generatedWidth = boldPaint.measureText(generatedText)
            canvas.drawText(generatedText, (595 - generatedWidth) / 2, yPosition, boldPaint)
            
            // Same order as the receipt: finish the page, write it to the stream, close the
            // document, then close the stream.
            pdfDocument.finishPage(page)
            
            // Save PDF file
            val fos = FileOutputStream(file)
            pdfDocument.writeTo(fos)
            pdfDocument.close()
            fos.close()
            
            // Verify file was created
            if (file.exists() && file.length() > 0) {
                // The callback receives the PDF only when it exists on disk with a non-zero
                // length.
                onPdfCreated(file)
            } else {
                throw Exception("A4 PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
            
            // Create error file
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            // The error file is prefixed like the receipt's, but its message names the A4 layout.
            errorFile.writeText("A4 PDF generation failed: ${e.message}")
            onPdfCreated(errorFile)
        }
    }
    
    /**
     * Draws a 30×30 logo whose right edge is at x, or a gray placeholder glyph when the string is
     * empty, no bitmap is returned, or loading throws.
     */
    private fun drawLogo(canvas: Canvas, logoUrl: String, x: Float, y: Float) {
        if (logoUrl.isNotEmpty()) {
            try {
                // LogoHelper turns the stored logo string into a Bitmap; a null result falls
                // through to the placeholder.
                val logoHelper = LogoHelper(context)
                val logoBitmap = logoHelper.getLogoBitmap(logoUrl)
                
                // Whatever size the bitmap has, it is scaled to 30×30 with filtering, then drawn
                // with its top-left corner at (x - 30, y).
                logoBitmap?.let { bitmap ->
                    // Scale the bitmap to a smaller size for PDF
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true)
                    
                    // Draw the logo at the specified position
                    canvas.drawBitmap(scaledBitmap, x - 30f, y, null)
                    // Early return so that a drawn logo is not also covered by the placeholder
                    // below.
                    return
                }
            } catch (e: Exception) {
                // The exception is only logged; control then goes on to the placeholder, so a
                // failed logo never stops the memo from being drawn.
                Log.e("WorkingPdfGenerator", "Error loading logo: ${e.message}")
            }
        }
        // Draw a small placeholder if the logo is missing or fails to load
        val paint = Paint().apply {
            // Placeholder paint: 10 pt gray, to set it apart from the black memo text.
            color = Color.GRAY
            textSize = 10f
            typeface = Typeface.DEFAULT
            isAntiAlias = true
        }
        // Unlike the bitmap, the placeholder text starts at x itself, with y as its baseline.
        canvas.drawText("🏢", x, y, paint)
    }
}
