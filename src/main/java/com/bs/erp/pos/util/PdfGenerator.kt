/*
 * Builds a sales memo for a cart as an HTML page, then either renders it into a multi-page A4 PDF
 * file or hands it to the system print service. Both public entry points check the cart, build the
 * HTML with generateHtmlMemo, load it into an off-screen WebView and act only once the page has
 * finished loading. Company and salesman header data come from the Room database using ids kept in
 * the "auth" shared preferences, and fall back to ShopInfoManager and UserManager when that lookup
 * yields nothing. On the PDF path, errors are not thrown to the caller; they are written to a text
 * file that is passed to the same callback.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.CartItem
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every helper is created when the generator is constructed, including the database handle, so
 * building one needs a usable Context even if only printMemo is called.
 */
class PdfGenerator(private val context: Context) {
    
    private val shopInfoManager = ShopInfoManager(context)
    private val userManager = UserManager(context)
    private val database = AppDatabase.getDatabase(context)
    /**
     * Only read here, for current_company_id and current_user_id; nothing in this class writes to
     * it.
     */
    private val sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    
    /**
     * Returns null when no company id is stored, when no row matches, or when the lookup throws,
     * and each of these sends generateHtmlMemo to the shop info fallback. Null address, phone,
     * email and website become empty strings, while logoUrl stays nullable for LogoHelper.
     */
    private fun getCompanyData(): CompanyData? {
        return try {
            val currentCompanyId = sharedPreferences.getLong("current_company_id", -1L)
            
            android.util.Log.d("PdfGenerator", "Getting company data - currentCompanyId: $currentCompanyId")
            
            // The default of -1 and any stored 0 or negative value count as "no company selected".
            if (currentCompanyId > 0) {
                // runBlocking makes the thread that called generateHtmlMemo wait for the DAO
                // lookup before the HTML can be built.
                kotlinx.coroutines.runBlocking {
                    val company = database.companyDao().getCompanyById(currentCompanyId)
                    android.util.Log.d("PdfGenerator", "Company from DB: ${company?.companyName}, LogoUrl: ${company?.logoUrl}")
                    company?.let { comp ->
                        val companyData = CompanyData(
                            name = comp.companyName,
                            address = comp.address ?: "",
                            phone = comp.phone ?: "",
                            email = comp.email ?: "",
                            website = comp.website ?: "",
                            logoUrl = comp.logoUrl
                        )
                        android.util.Log.d("PdfGenerator", "Returning company data: name=${companyData.name}, phone=${companyData.phone}, logoUrl=${companyData.logoUrl}")
                        companyData
                    } ?: run {
                        android.util.Log.w("PdfGenerator", "Company not found for ID: $currentCompanyId")
                        null
                    }
                }
            } else {
                android.util.Log.w("PdfGenerator", "No current_company_id set in SharedPreferences")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("PdfGenerator", "Error getting company data: ${e.message}", e)
            null
        }
    }
    
    /**
     * Follows the same id-then-database pattern as getCompanyData, with current_user_id. A missing
     * id or missing user returns null without logging, and exceptions log only their message.
     */
    private fun getSalesmanData(): SalesmanData? {
        return try {
            val currentUserId = sharedPreferences.getLong("current_user_id", -1L)
            if (currentUserId > 0) {
                kotlinx.coroutines.runBlocking {
                    val user = database.userDao().getUserById(currentUserId)
                    user?.let { u ->
                        SalesmanData(
                            id = u.userId,
                            name = u.username,
                            posRoleId = u.posRoleId
                        )
                    }
                }
            } else null
        } catch (e: Exception) {
            android.util.Log.e("PdfGenerator", "Error getting salesman data: ${e.message}")
            null
        }
    }
    
    /**
     * Asynchronous: it returns before any file exists, and onPdfGenerated runs later, after the
     * page loads plus a 2-second delay. The callback may receive either the PDF or an
     * error_<millis>.txt file, so callers must check which one they got. The WebView is created
     * here, so this must run on a thread that may create views.
     */
    fun generatePdfMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = com.bs.erp.pos.utils.CurrencyUtils.getCurrencySymbol(context),
        onPdfGenerated: (File) -> Unit
    ) {
        try {
            // Validate input
            if (cartItems.isEmpty()) {
                // Thrown only to reach the catch below, so an empty cart gives the caller an error
                // text file through the callback, without any exception.
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            val htmlContent = generateHtmlMemo(cartItems, memoDiscountPercent, memoDiscountAmount, currency)
            
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            
            // Use WebViewClient that waits for content to load
            webView.webViewClient = object : WebViewClient() {
                // Starting capture here ensures the HTML has been parsed; createPdfFromWebView
                // then waits a further 2 seconds before drawing.
                override fun onPageFinished(view: WebView, url: String) {
                    createPdfFromWebView(webView, onPdfGenerated)
                }
            }
            
            // With a null base URL there is nothing to resolve a relative path against, so the
            // logo source from LogoHelper has to work on its own.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback: create text file
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    /**
     * Builds the complete memo page as one string. Totals example: items 2 × 100 and 1 × 50 give
     * subtotal 250; with line discounts of 10 and a memo discount of 5% + 3, the memo discount is
     * 12.5 + 3 = 15.5, and net payable is 250 − (10 + 15.5) = 224.5. Any exception is logged and
     * rethrown to the caller.
     */
    private fun generateHtmlMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = com.bs.erp.pos.utils.CurrencyUtils.getCurrencySymbol(context)
    ): String {
        try {
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            val currentDate = dateFormat.format(Date())
            
            // Gross subtotal, taken before any line or memo discount.
            val subtotal = cartItems.sumOf { it.unitPrice * it.quantity }
            val lineDiscount = cartItems.sumOf { it.totalDiscountAmount }
            // The percentage applies to the gross subtotal, not to the amount left after line
            // discounts, and the fixed amount is added on top.
            val memoDiscount = subtotal * memoDiscountPercent / 100 + memoDiscountAmount
            // Not clamped, so discounts larger than the subtotal produce a negative net payable.
            val netPayable = subtotal - (lineDiscount + memoDiscount)
            
            // Get company data from database or fallback to shop info
            val companyData = getCompanyData() ?: CompanyData(
                name = shopInfoManager.getShopName(),
                address = shopInfoManager.getShopAddress(),
                phone = shopInfoManager.getShopMobile(),
                email = shopInfoManager.getShopEmail(),
                website = shopInfoManager.getShopWebsite(),
                logoUrl = shopInfoManager.getShopLogo()
            )
            // Every text value from the database or shop settings is HTML-escaped before it goes
            // into the template, so characters such as < or & in a name cannot break the markup.
            val companyName = TextUtils.htmlEncode(companyData.name)
            val companyAddress = TextUtils.htmlEncode(companyData.address)
            val companyPhone = TextUtils.htmlEncode(companyData.phone)
            val companyEmail = TextUtils.htmlEncode(companyData.email)
            val companyWebsite = TextUtils.htmlEncode(companyData.website)
            
            // Resolve the logo source usable inside the HTML
            val logoUrlForHtml = LogoHelper(context).getLogoUrlForHtml(companyData.logoUrl)
            android.util.Log.d("PdfGenerator", "Company Name: $companyName")
            android.util.Log.d("PdfGenerator", "Company Logo URL: ${companyData.logoUrl}")
            // Only whether a logo source exists is logged. Without one, the header shows the plain
            // text LOGO where the image would be.
            android.util.Log.d("PdfGenerator", "Logo HTML Source Available: ${logoUrlForHtml != null}")
            
            // Generate HTML img tag with the URL
            val logoImage = if (logoUrlForHtml != null) {
                "<img src='${TextUtils.htmlEncode(logoUrlForHtml)}' alt='Logo' style='max-width: 100px; max-height: 100px; object-fit: contain;'>"
            } else {
                "LOGO"
            }
            
            // Get salesman data from database, fallback to UserManager if needed
            val salesmanData = getSalesmanData() ?: SalesmanData(
                id = userManager.getCurrentUserId(),
                name = userManager.getCurrentUserName(),
                posRoleId = userManager.getCurrentUserPosRoleId()
            )
            // The id needs no escaping because it is a Long.
            val salesmanName = TextUtils.htmlEncode(salesmanData.name)
            val salesmanId = salesmanData.id
            // Taken from the clock each time the HTML is built, so a printout and a PDF of the
            // same cart show different memo numbers.
            val memoNumber = System.currentTimeMillis()
            
            android.util.Log.d("PdfGenerator", "Salesman: $salesmanName (ID: $salesmanId)")
            
            // The email and website rows are left out when they are empty after escaping, but the
            // phone row is always shown. Each table row's Total comes from item.netAmount. The
            // summary rows are computed from the totals above. All "%.2f" formats use the device's
            // default locale, so the decimal separator can be a comma.
            return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <title>Sales Memo</title>
                <style>
                    body { font-family: Arial, sans-serif; margin: 20px; }
                    .header { text-align: center; border-bottom: 2px solid #333; padding-bottom: 10px; margin-bottom: 20px; }
                    .logo { margin-bottom: 10px; }
                    .logo img { max-width: 100px; max-height: 100px; object-fit: contain; }
                    .company-name { font-size: 24px; font-weight: bold; margin-bottom: 5px; }
                    .company-address { font-size: 14px; margin-bottom: 3px; color: #666; }
                    .company-contact { font-size: 12px; margin-bottom: 3px; color: #666; }
                    .memo-info { margin-bottom: 20px; }
                    .memo-info span { margin-right: 20px; }
                    table { width: 100%; border-collapse: collapse; margin-bottom: 20px; }
                    th, td { border: 1px solid #ddd; padding: 8px; text-align: left; }
                    th { background-color: #f2f2f2; font-weight: bold; }
                    .summary { text-align: right; margin-top: 20px; }
                    .summary-row { margin: 5px 0; }
                    .total { font-size: 18px; font-weight: bold; color: #333; }
                    .footer { text-align: center; margin-top: 30px; font-size: 12px; color: #666; }
                </style>
            </head>
            <body>
                <div class="header">
                    <div class="logo">
                        $logoImage
                    </div>
                    <div class="company-name">$companyName</div>
                    <div class="company-address">$companyAddress</div>
                    <div class="company-contact">Phone: $companyPhone</div>
                    ${if (companyEmail.isNotEmpty()) "<div class=\"company-contact\">Email: $companyEmail</div>" else ""}
                    ${if (companyWebsite.isNotEmpty()) "<div class=\"company-contact\">Website: $companyWebsite</div>" else ""}
                    <div class="company-contact">Salesman: $salesmanName (ID: $salesmanId)</div>
                </div>
                
                <div class="memo-info">
                    <span><strong>Date:</strong> $currentDate</span>
                    <span><strong>Memo #:</strong> $memoNumber</span>
                    <span><strong>Salesman:</strong> $salesmanName (ID: $salesmanId)</span>
                </div>
                
                <table>
                    <thead>
                        <tr>
                            <th>#</th>
                            <th>Item</th>
                            <th>Code</th>
                            <th>Category</th>
                            <th>Qty</th>
                            <th>Unit Price</th>
                            <th>Discount %</th>
                            <th>Total</th>
                        </tr>
                    </thead>
                    <tbody>
                        ${cartItems.mapIndexed { index, item ->
                            val productName = TextUtils.htmlEncode(item.product.name ?: "N/A")
                            val productCode = TextUtils.htmlEncode(item.product.code ?: "N/A")
                            val categoryName = TextUtils.htmlEncode(item.product.categoryName ?: "N/A")
                            val quantity = item.quantity
                            val unitPrice = "%.2f".format(item.unitPrice)
                            val discountPercent = "%.1f".format(item.discountPercent)
                            val discountAmount = "%.2f".format(item.discountAmount)
                            val totalAmount = "%.2f".format(item.netAmount)
                            
                            """
                            <tr>
                                <td>${index + 1}</td>
                                <td>$productName</td>
                                <td>$productCode</td>
                                <td>$categoryName</td>
                                <td>$quantity</td>
                                <td>$currency$unitPrice</td>
                                <td>$discountPercent% + $currency$discountAmount</td>
                                <td>$currency$totalAmount</td>
                            </tr>
                            """
                        }.joinToString("")}
                    </tbody>
                </table>
                
                <div class="summary">
                    <div class="summary-row"><strong>Subtotal:</strong> $currency${"%.2f".format(subtotal)}</div>
                    <div class="summary-row"><strong>Line Discount:</strong> -$currency${"%.2f".format(lineDiscount)}</div>
                    <div class="summary-row"><strong>Memo Discount (${"%.1f".format(memoDiscountPercent)}% + $currency${"%.2f".format(memoDiscountAmount)}):</strong> -$currency${"%.2f".format(memoDiscount)}</div>
                    <div class="summary-row total"><strong>Net Payable Amount:</strong> $currency${"%.2f".format(netPayable)}</div>
                </div>
                
                <div class="footer">
                    <p>Thank you for your purchase!</p>
                    <p>Generated on $currentDate</p>
                </div>
            </body>
            </html>
        """.trimIndent()
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown so the caller's catch decides what to do: generatePdfMemo writes an error
            // file, and printMemo only logs the exception.
            throw e
        }
    }
    
    /**
     * Runs its work on the WebView's handler after 2000 ms. It lays the view out at 595 pixels
     * wide and its full content height, then draws consecutive 842-pixel slices onto 595 × 842
     * point pages at a 1:1 scale. Success and failure both end in onPdfGenerated.
     */
    private fun createPdfFromWebView(webView: WebView, onPdfGenerated: (File) -> Unit) {
        try {
            // Wait a bit for rendering to complete
            webView.postDelayed({
                try {
                    // Set WebView dimensions for A4 size
                    val a4Width = 595 // A4 width in points (72 points per inch)
                    val a4Height = 842 // A4 height in points
                    
                    // Measure and layout WebView
                    webView.measure(
                        android.view.View.MeasureSpec.makeMeasureSpec(a4Width, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                    )
                    // The view is laid out to its full measured height, and one 595 x 842 page
                    // is started below for each 842-point slice of that height.
                    webView.layout(0, 0, a4Width, webView.measuredHeight)
                    
                    // Create PDF document
                    val pdfDocument = PdfDocument()
                    // Ceiling division: a measured height of 1700 gives (1700 + 841) / 842 = 3
                    // pages. A height of 0 gives 0, which maxOf raises to 1 page.
                    val pageCount = maxOf(1, (webView.measuredHeight + a4Height - 1) / a4Height)
                    for (pageIndex in 0 until pageCount) {
                    val pageInfo = PdfDocument.PageInfo.Builder(a4Width, a4Height, pageIndex + 1).create()
                    val page = pdfDocument.startPage(pageInfo)
                    
                    // Draw WebView content to PDF
                    val canvas = page.canvas
                    // Paints the page white first, so areas the view leaves transparent print as
                    // white.
                    canvas.drawColor(Color.WHITE)
                    // Shifts the content up by one page height per page already drawn, so page 2
                    // shows view rows 842 to 1683; whatever falls outside the page bounds is not
                    // drawn.
                    canvas.translate(0f, -(pageIndex * a4Height).toFloat())
                    webView.draw(canvas)
                    
                    // Finish page and save
                    pdfDocument.finishPage(page)
                    }
                    
                    // The name is precise only to the second, so two PDFs created in the same
                    // second share a name, and the later write replaces the earlier file.
                    val fileName = "Sales_Memo_A4_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.pdf"
                    val file = File(context.getExternalFilesDir(null), fileName)
                    
                    try {
                        // use closes the stream even if writeTo throws, and the finally block
                        // releases the PdfDocument in every case.
                        FileOutputStream(file).use { fos ->
                            pdfDocument.writeTo(fos)
                            fos.flush()
                        }
                    } finally {
                        pdfDocument.close()
                    }
                    
                    // A missing or zero-length file is turned into an exception, so the catch
                    // below sends an error file instead.
                    if (file.exists() && file.length() > 0) {
                        onPdfGenerated(file)
                    } else {
                        throw Exception("PDF file was not created or is empty")
                    }
                } catch (e: Exception) {
                    // Catches every failure during measuring, drawing and saving. The callback
                    // then receives an error text file rather than the PDF.
                    e.printStackTrace()
                    // Create error file
                    val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
                    errorFile.writeText("PDF creation failed: ${e.message}")
                    onPdfGenerated(errorFile)
                }
            }, 2000) // Wait 2 seconds for rendering
        } catch (e: Exception) {
            // Covers only scheduling the delayed task; failures inside the task are handled by the
            // inner catch.
            e.printStackTrace()
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("WebView setup failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    
    /**
     * Sends the same HTML to the Android print framework as soon as loading finishes, with no
     * extra delay. Failures, including an empty cart, are only printed to the log, and the caller
     * gets no signal.
     */
    fun printMemo(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = com.bs.erp.pos.utils.CurrencyUtils.getCurrencySymbol(context)
    ) {
        try {
            // Validate input
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            val htmlContent = generateHtmlMemo(cartItems, memoDiscountPercent, memoDiscountAmount, currency)
            
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    val printAdapter = webView.createPrintDocumentAdapter("Sales Memo")
                    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // An empty set of attributes leaves paper size and the other options to the
                    // print dialog.
                    printManager.print("Sales Memo", printAdapter, PrintAttributes.Builder().build())
                }
            }
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    // Data classes
    private data class CompanyData(
        val name: String,
        val address: String,
        val phone: String,
        val email: String,
        val website: String,
        val logoUrl: String?
    )
    
    /**
     * The id and name are shown twice in the memo header; the id is printed as a raw number.
     */
    private data class SalesmanData(
        val id: Long,
        val name: String,
        val posRoleId: Long
    )
}
