/*
 * Builds a point-of-sale sales memo as an HTML receipt, renders it in an offscreen WebView, and
 * saves it as a single-page PDF in the app's external files directory. generatePosPdfMemo is the
 * entry point. It gets markup from generatePosHtmlMemo and loads it into a new WebView. When the
 * page finishes loading, createPosPdfFromWebView waits, measures, draws into a PdfDocument and
 * writes the file. Company and salesman details come from the Room database using ids stored in
 * the "auth" preferences, and fall back to ShopInfoManager and UserManager. Every outcome is
 * reported through the onPdfGenerated callback, which receives either the PDF or a text file
 * describing the failure; because the entry point constructs a WebView, it is meant to be called
 * on the main thread.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.CartItem
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds only the Context and helpers derived from it. Each generatePosPdfMemo call creates its own
 * WebView, order number and output file, so no per-memo state is kept between calls.
 */
class PosPdfGenerator(private val context: Context) {
    
    private val shopInfoManager = ShopInfoManager(context)
    private val userManager = UserManager(context)
    /**
     * Database handle used by both getCompanyData and getSalesmanData for their synchronous
     * lookups.
     */
    private val database = AppDatabase.getDatabase(context)
    /**
     * Private "auth" preferences, read for the long keys current_company_id and current_user_id; a
     * missing key reads as -1.
     */
    private val sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    
    // Data classes for POS PDF Memo
    private data class CompanyData(
        val name: String,
        val address: String,
        val phone: String,
        val email: String,
        val website: String,
        val logoUrl: String?
    )
    
    /**
     * Filled either from the users table or from UserManager; generatePosHtmlMemo prints only name
     * and id.
     */
    private data class SalesmanData(
        val id: Long,
        val name: String,
        val posRoleId: Long
    )
    
    // Helper function to get company data from database
    private fun getCompanyData(): CompanyData? {
        // Returns null in three cases: no positive company id, no matching row, or any exception.
        // The caller then substitutes the ShopInfoManager values, so the memo header is never left
        // without a company block.
        return try {
            // The -1 default marks an absent key; only ids greater than zero lead to a database
            // lookup.
            val currentCompanyId = sharedPreferences.getLong("current_company_id", -1L)
            android.util.Log.d("PosPdfGenerator", "Getting company data - currentCompanyId: $currentCompanyId")
            if (currentCompanyId > 0) {
                // runBlocking waits for the DAO lookup and blocks the calling thread until it
                // returns. Its result becomes the value of this branch.
                runBlocking {
                    val company = database.companyDao().getCompanyById(currentCompanyId)
                    android.util.Log.d("PosPdfGenerator", "Company from DB: ${company?.companyName}, LogoUrl: ${company?.logoUrl}")
                    // A null row goes to the run block below, which logs a warning and yields
                    // null.
                    company?.let {
                        CompanyData(
                            name = it.companyName,
                            address = it.address ?: "",
                            phone = it.phone ?: "",
                            email = it.email ?: "",
                            website = it.website ?: "",
                            logoUrl = it.logoUrl
                        ).also { data ->
                            android.util.Log.d("PosPdfGenerator", "Returning company data: name=${data.name}, phone=${data.phone}, logoUrl=${data.logoUrl}")
                        }
                    } ?: run {
                        android.util.Log.w("PosPdfGenerator", "Company not found for ID: $currentCompanyId")
                        null
                    }
                }
            } else {
                android.util.Log.w("PosPdfGenerator", "No current_company_id set in SharedPreferences")
                null
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by the DAO inside runBlocking, because they
            // propagate out of it.
            android.util.Log.e("PosPdfGenerator", "Error getting company data: ${e.message}", e)
            null
        }
    }
    
    // Helper function to get salesman data from database
    private fun getSalesmanData(): SalesmanData? {
        // Mirrors getCompanyData. With no positive user id, no row, or an error, it returns null
        // and the caller uses UserManager's current user instead.
        return try {
            val currentUserId = sharedPreferences.getLong("current_user_id", -1L)
            // A zero or negative id counts as no logged-in user.
            if (currentUserId > 0) {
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
            // Unlike getCompanyData, this logs only the message and not the stack trace.
            android.util.Log.e("PosPdfGenerator", "Error getting salesman data: ${e.message}")
            null
        }
    }
    
    // Generate POS PDF Memo from cart items
    fun generatePosPdfMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        onPdfGenerated: (File) -> Unit
    ) {
        // Any exception raised before the page loads, including the empty-cart check, lands in the
        // catch below. The caller then receives an error text file instead of an exception.
        try {
            // An empty cart is rejected before any WebView is created.
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            // The full markup is built synchronously first, including the blocking database
            // lookups.
            val htmlMemo = generatePosHtmlMemo(cartItems, memoDiscountPercent, memoDiscountAmount)
            
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            
            // PDF creation is triggered only from onPageFinished, so nothing is drawn before the
            // HTML has loaded; createPosPdfFromWebView then adds its own delay.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    createPosPdfFromWebView(webView, onPdfGenerated)
                }
            }
            
            // The markup is passed as a string with no base URL rather than loaded from a file.
            webView.loadDataWithBaseURL(null, htmlMemo, "text/html", "UTF-8", null)
            
        } catch (e: Exception) {
            e.printStackTrace()
            // Error files are named with the current millisecond time in the same directory as the
            // PDFs. The callback still receives a File, so callers must check the name or contents
            // to tell failure from success.
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    // Generate POS HTML Memo
    private fun generatePosHtmlMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double
    ): String {
        // Repeats the empty-cart check so this method is guarded even on its own.
        try {
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            // Dates
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val orderDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val deliveryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000))
            
            // Calculate totals
            var subtotal = 0.0
            // Accumulates each item's stored totalDiscountAmount as given. It is not multiplied by
            // quantity here.
            var totalProductDiscount = 0.0
            
            // Calculate subtotal and product discounts from cart items
            cartItems.forEach { item ->
                val lineTotal = item.unitPrice * item.quantity
                // Worked example: 2 units at 50.0 with discount 5.0, plus 1 unit at 30.0 with no
                // discount, gives subtotal 130.0 and totalProductDiscount 5.0.
                subtotal += lineTotal
                totalProductDiscount += item.totalDiscountAmount
            }
            
            // Calculate memo discount
            val memoDiscountFromPercent = subtotal * memoDiscountPercent / 100
            // A flat memo amount is added to the percentage part. With 2.0 flat, the memo discount
            // becomes 15.0.
            val calculatedMemoDiscountAmount = memoDiscountFromPercent + memoDiscountAmount
            
            // Total discount = product discounts + memo discount
            val totalDiscount = totalProductDiscount + calculatedMemoDiscountAmount
            // Example: 130.0 minus (5.0 + 15.0) gives 110.0. Nothing clamps the result, so
            // discounts larger than the subtotal print a negative payable amount.
            val netAmount = subtotal - totalDiscount
            
            // Get company data from the database, falling back to shop info
            val companyData = getCompanyData() ?: CompanyData(
                name = shopInfoManager.shopName,
                address = shopInfoManager.shopAddress,
                phone = shopInfoManager.shopMobile,
                email = shopInfoManager.shopEmail,
                website = shopInfoManager.shopWebsite,
                logoUrl = shopInfoManager.shopLogo
            )
            
            // Get salesman data from the database, falling back to the user manager
            val salesmanData = getSalesmanData() ?: SalesmanData(
                id = userManager.getCurrentUserId(),
                name = userManager.getCurrentUserName(),
                posRoleId = userManager.getCurrentUserPosRoleId()
            )
            
            // Convert logo URL for HTML
            val logoUrlForHtml = LogoHelper(context).getLogoUrlForHtml(companyData.logoUrl)
            
            // Generate order number
            val orderNumber = "MEMO-${System.currentTimeMillis()}"
            
            // Generate product rows
            val itemRows = cartItems.mapIndexed { index, item ->
                val lineTotal = item.unitPrice * item.quantity
                // The Amount column shows the gross lineTotal, and this discount is shown beside
                // it. Discounts are subtracted only in the summary block.
                val lineDiscount = item.totalDiscountAmount
                // Pads to width 6, so 5.0 becomes "  5.00". HTML drops the leading spaces, and the
                // .dis CSS class right-aligns the cell.
                val discountDisplay = String.format("%6.2f", lineDiscount)
                
                """
                <tr>
                    <td class="si">${index + 1}</td>
                    <td class="item-name">${TextUtils.htmlEncode(item.product.name.take(20))}</td>
                    <td class="rate">${String.format("%8.2f", item.unitPrice)}</td>
                    <td class="qty">${String.format("%4s", "${item.quantity}-0")}</td>
                    <td class="dis">${discountDisplay}</td>
                    <td class="amount">${String.format("%8.2f", lineTotal)}</td>
                </tr>
                """.trimIndent()
            }.joinToString("")
            
            // Generate logo HTML
            val logoHtml = if (logoUrlForHtml != null) {
                // Reached only when LogoHelper returned a non-null URL; otherwise the header shows
                // the text LOGO. htmlEncode escapes quotes, so the value cannot close the
                // single-quoted src attribute.
                val logoSrc = TextUtils.htmlEncode(logoUrlForHtml)
                if (logoUrlForHtml.startsWith("http://") || logoUrlForHtml.startsWith("https://")) {
                    "<img src='$logoSrc' alt='Logo' style='max-width: 50px; max-height: 50px; display: block; margin: 0 auto;'>"
                } else {
                    "<img src='$logoSrc' alt='Logo' style='max-width: 50px; max-height: 50px; display: block; margin: 0 auto;'>"
                }
            } else {
                "LOGO"
            }
            
            // The body width of 280px matches the width used to measure and lay out the WebView in
            // createPosPdfFromWebView. Email and website rows are left out when those fields are
            // empty strings, and every text value from the database or managers is HTML-encoded.
            return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <style>
                    body {
                        font-family: monospace, Arial, sans-serif;
                        font-size: 10px;
                        line-height: 1.2;
                        margin: 0;
                        padding: 8px;
                        background: white;
                        color: black;
                        width: 280px;
                    }
                    .header {
                        text-align: center;
                        margin-bottom: 10px;
                        padding: 5px;
                    }
                    .logo {
                        margin-bottom: 10px;
                        font-size: 8px;
                        color: #666;
                        display: block;
                        text-align: center;
                    }
                    .shop-name {
                        font-size: 10px;
                        font-weight: bold;
                        margin-bottom: 3px;
                    }
                    .shop-info {
                        font-size: 8px;
                        margin-bottom: 2px;
                    }
                    .separator {
                        text-align: center;
                        margin: 5px 0;
                        font-size: 8px;
                    }
                    .order-info {
                        text-align: center;
                        font-size: 9px;
                        margin-bottom: 10px;
                    }
                    .items-table {
                        width: 100%;
                        border-collapse: collapse;
                        margin: 5px 0;
                        font-size: 8px;
                    }
                    .items-table th {
                        text-align: left;
                        padding: 2px 0;
                        font-weight: bold;
                    }
                    .items-table td {
                        padding: 2px 0;
                        text-align: left;
                    }
                    .si {
                        width: 15px;
                    }
                    .item-name {
                        width: 120px;
                    }
                    .rate {
                        width: 35px;
                        text-align: right;
                    }
                    .qty {
                        width: 25px;
                        text-align: right;
                    }
                    .dis {
                        width: 30px;
                        text-align: right;
                    }
                    .amount {
                        width: 40px;
                        text-align: right;
                    }
                    .summary {
                        text-align: center;
                        font-size: 9px;
                        margin-top: 10px;
                    }
                    .summary-row {
                        margin: 2px 0;
                    }
                    .payable-amount {
                        font-weight: bold;
                        font-size: 10px;
                        margin-top: 5px;
                    }
                    .footer {
                        text-align: center;
                        font-size: 9px;
                        margin-top: 15px;
                    }
                </style>
            </head>
            <body>
                <div class="header">
                    <!-- INTERNATIONAL STANDARD MEMO LAYOUT -->
                    <!-- 1. Logo first (standalone, clear) -->
                    <div class="logo">$logoHtml</div>
                    
                    <!-- 2. Text below logo (separated, no override) -->
                    <div class="shop-name">${TextUtils.htmlEncode(companyData.name)}</div>
                    <div class="shop-info">${TextUtils.htmlEncode(companyData.phone)}</div>
                    <div class="shop-info">${TextUtils.htmlEncode(companyData.address)}</div>
                    ${if (companyData.email.isNotEmpty()) "<div class='shop-info'>Email: ${TextUtils.htmlEncode(companyData.email)}</div>" else ""}
                    ${if (companyData.website.isNotEmpty()) "<div class='shop-info'>Website: ${TextUtils.htmlEncode(companyData.website)}</div>" else ""}
                    <div class="shop-info">Salesman: ${TextUtils.htmlEncode(salesmanData.name)} (ID: ${salesmanData.id})</div>
                </div>
                
                <div class="separator">--------------------------------</div>
                
                <div class="order-info">
                    <div>Order No: ${orderNumber}</div>
                    <div>Order Date: ${orderDate}</div>
                    <div>Salesman: ${TextUtils.htmlEncode(salesmanData.name)} (ID: ${salesmanData.id})</div>
                </div>
                
                <div class="separator">--------------------------------</div>
                
                <table class="items-table">
                    <thead>
                        <tr>
                            <th class="si">SI</th>
                            <th class="item-name">Name</th>
                            <th class="rate">Rate</th>
                            <th class="qty">Qty</th>
                            <th class="dis">Dis</th>
                            <th class="amount">Amount</th>
                        </tr>
                    </thead>
                    <tbody>
                        $itemRows
                    </tbody>
                </table>
                
                <div class="separator">--------------------------------</div>
                
                <div class="summary">
                    <div class="summary-row">Total Amount: ${String.format("%.2f", subtotal)}</div>
                    <div class="summary-row">Line level Total Discount: ${String.format("%.2f", totalProductDiscount)}</div>
                    <div class="summary-row">Memo level Total Discount: ${String.format("%.2f", calculatedMemoDiscountAmount)}</div>
                    <div class="summary-row">Total Discount: ${String.format("%.2f", totalDiscount)}</div>
                    <div class="summary-row">Total EXC: 0.00</div>
                    <div class="summary-row">Total VAT: 0.00</div>
                    <div class="summary-row payable-amount">Payable Amount: ${String.format("%.2f", netAmount)}</div>
                </div>
                
                <div class="separator">--------------------------------</div>
                
                <div class="footer">
                    <div>Thank you for connected us</div>
                    <div>Powered by Northwind Soft</div>
                </div>
            </body>
            </html>
            """.trimIndent()
            
        } catch (e: Exception) {
            // Logs the error and rethrows it, so generatePosPdfMemo's catch turns it into an error
            // file for the callback.
            e.printStackTrace()
            throw e
        }
    }
    
    // Create PDF from WebView after giving it time to render
    private fun createPosPdfFromWebView(
        webView: WebView,
        onPdfGenerated: (File) -> Unit
    ) {
        // This try only covers scheduling the delayed block. Failures during measuring, drawing or
        // writing are handled by the inner catch, which runs later on the main thread.
        try {
            // The 2000 ms delay is counted from onPageFinished and runs on the main thread's
            // message queue, which gives the page time to lay out. Measuring, drawing and the callback all
            // happen inside this delayed block.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // Must stay equal to the 280px body width in the HTML, or the receipt will be
                    // clipped or leave a blank margin.
                    val width = 280  // Match template width
                    // Minimum page height; short receipts still get a 400-unit page.
                    val height = 400
                    
                    // Set WebView to specific size
                    webView.measure(
                        android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                    )
                    // The width is measured EXACTLY and the height UNSPECIFIED, so measuredHeight
                    // is the full content height. Laying out to that height lets draw cover the
                    // whole receipt.
                    webView.layout(0, 0, width, webView.measuredHeight)
                    
                    // One document per memo; it is closed in the finally block after writing.
                    val pdfDocument = PdfDocument()
                    // A single page 280 units wide and at least 400 tall, page number 1. Its
                    // height grows to the measured content height.
                    val pageInfo = PdfDocument.PageInfo.Builder(width, maxOf(height, webView.measuredHeight), 1).create()
                    // startPage must be paired with finishPage before writeTo; otherwise the
                    // document is not written correctly.
                    val page = pdfDocument.startPage(pageInfo)
                    
                    val canvas = page.canvas
                    // Painting white first gives the page a solid background under any transparent
                    // parts of the page.
                    canvas.drawColor(Color.WHITE) // White background
                    // Draws the WebView at its laid-out size onto the page canvas from the
                    // top-left corner.
                    webView.draw(canvas)
                    
                    pdfDocument.finishPage(page)
                    
                    // Save file to the external files directory
                    val fileName = "Sales_Memo_POS_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.pdf"
                    // Names are timestamped to the second, so two memos saved in the same second
                    // share a name and the later one replaces the earlier.
                    val file = File(context.getExternalFilesDir(null), fileName)
                    
                    // The inner finally closes the PdfDocument even when opening or writing the
                    // stream fails. use closes the stream itself.
                    try {
                        FileOutputStream(file).use { fos ->
                            pdfDocument.writeTo(fos)
                            fos.flush()
                        }
                    } finally {
                        pdfDocument.close()
                    }
                    
                    // Verify file was created
                    if (file.exists() && file.length() > 0) {
                        // The callback runs on the main thread, inside the posted block, about two
                        // seconds after the page finished loading.
                        onPdfGenerated(file)
                    } else {
                        // Thrown into the catch below, which swaps in an error file for the
                        // callback.
                        throw Exception("POS PDF file was not created or is empty")
                    }
                    
                } catch (e: Exception) {
                    // Rendering or writing failures are reported through the callback like every
                    // other failure, so the caller always gets exactly one File from this block.
                    e.printStackTrace()
                    val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
                    errorFile.writeText("POS PDF creation failed: ${e.message}")
                    onPdfGenerated(errorFile)
                } finally {
                    // Runs on both success and failure, so each WebView is used for exactly one
                    // memo and then destroyed.
                    webView.destroy()
                }
            }, 2000)
            
        } catch (e: Exception) {
            // Reached only if posting to the main looper itself throws. The message prefix tells
            // this case apart from rendering failures.
            e.printStackTrace()
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS WebView setup failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
}
