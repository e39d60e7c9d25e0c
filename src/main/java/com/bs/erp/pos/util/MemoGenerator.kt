/*
 * Builds sales memos from cart contents and renders them as a plain text file, an HTML file with a
 * PDF snapshot, or a system print job. createMemoFromCart computes the totals and returns a
 * SalesMemo, which the generate and print methods then render. Shop header details come from the
 * company row whose id is stored in the auth preferences, falling back to ShopInfoManager, and the
 * current user supplies the salesman line. HTML output is loaded into an off-screen WebView whose
 * onPageFinished callback starts either PDF drawing or printing, so finished files arrive through
 * callbacks rather than return values.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.model.MemoItem
import com.bs.erp.pos.model.SalesMemo
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * The context is used for the database, the preferences, the app-specific external files
 * directory, WebView construction and the print service, so it must stay valid while any load, PDF
 * draw or print job started here is still pending.
 */
class MemoGenerator(private val context: Context) {

    /**
     * Fallback source for header details, used whenever the company lookup returns null.
     */
    private val shopInfoManager = ShopInfoManager(context)
    private val database = AppDatabase.getDatabase(context)
    /**
     * The auth preferences supply current_company_id and current_user_id; a missing key reads as
     * -1, which the lookups treat as not set.
     */
    private val sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    /**
     * Holds the WebView used for printing from its creation until its page has finished loading
     * and the print job has been handed to PrintManager, then is cleared; a second printMemo call
     * before that overwrites it.
     */
    private var printWebView: WebView? = null
    
    /**
     * Header values for a memo, where every field except logoUrl is non-null and a missing
     * database value becomes an empty string.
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
     * Identity of the logged-in user as read from the user table.
     */
    private data class SalesmanData(
        val id: Long,
        val name: String,
        val posRoleId: Long
    )
    
    /**
     * Returns null in three cases: no positive company id stored, no row for that id, or any
     * exception during the lookup. Each caller then builds the header from ShopInfoManager
     * instead, so this never throws.
     */
    private fun getCompanyData(): CompanyData? {
        return try {
            val currentCompanyId = sharedPreferences.getLong("current_company_id", -1)
            Log.d("MemoGenerator", "Getting company data - currentCompanyId: $currentCompanyId")

            if (currentCompanyId > 0) {
                // runBlocking suspends the calling thread until the suspending DAO call completes,
                // which lets this plain function return the row directly.
                runBlocking {
                    val company = database.companyDao().getCompanyById(currentCompanyId)
                    Log.d("MemoGenerator", "Company from DB: ${company?.companyName}, LogoUrl: ${company?.logoUrl}")
                    if (company != null) {
                        val result = CompanyData(
                            name = company.companyName,
                            address = company.address ?: "",
                            phone = company.phone ?: "",
                            email = company.email ?: "",
                            website = company.website ?: "",
                            logoUrl = company.logoUrl
                        )
                        Log.d("MemoGenerator", "Returning company data: name=${result.name}, phone=${result.phone}, logoUrl=${result.logoUrl}")
                        result
                    } else {
                        Log.w("MemoGenerator", "Company not found for ID: $currentCompanyId")
                        null
                    }
                }
            } else {
                Log.w("MemoGenerator", "No current_company_id set in SharedPreferences")
                null
            }
        } catch (e: Exception) {
            Log.e("MemoGenerator", "Error getting company data: ${e.message}", e)
            null
        }
    }
    
    /**
     * Same pattern as the company lookup: returns null when no positive user id is stored, the
     * user row is missing, or the lookup throws, in which case the salesman line is left out of
     * the output.
     */
    private fun getSalesmanData(): SalesmanData? {
        return try {
            val currentUserId = sharedPreferences.getLong("current_user_id", -1)
            if (currentUserId > 0) {
                runBlocking {
                    val user = database.userDao().getUserById(currentUserId)
                    if (user != null) {
                        SalesmanData(
                            id = user.userId,
                            name = user.username,
                            posRoleId = user.posRoleId
                        )
                    } else null
                }
            } else null
        } catch (e: Exception) {
            Log.e("MemoGenerator", "Error getting salesman data: ${e.message}")
            null
        }
    }

    /**
     * Returns a SalesMemo with totals computed from the cart and the memo-level discounts; nothing
     * is saved or rendered here.
     */
    fun createMemoFromCart(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        loyalty: LoyaltySnapshot = LoyaltySnapshot()
    ): SalesMemo {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val date = dateFormat.format(Date())
        // Unique only to the millisecond, so two memos created in the same millisecond share a
        // number; saved file names add a second timestamp.
        val memoNumber = "MEMO-${System.currentTimeMillis()}"

        // Gross is rate times quantity before any discount, for example 100 x 2 plus 50 x 1 gives
        // 250.
        val grossAmount = cartItems.sumOf { it.unitPrice * it.quantity }
        val itemDiscounts = cartItems.sumOf { it.totalDiscountAmount }
        // The percent is taken on gross, not on the amount after item discounts. With gross 250,
        // item discounts 10, 10 percent, a flat 5 and a loyalty redemption of 20, the total is 10
        // + 25 + 5 + 20 = 60 and net payable is 190. Nothing caps the total, so large discounts
        // give a negative net.
        val totalDiscount = itemDiscounts +
                (grossAmount * memoDiscountPercent / 100 +
                memoDiscountAmount +
                loyalty.redeemAmount)
        val netPayable = grossAmount - totalDiscount

        // Serial numbers start at 1 in cart order; each line keeps the cart's own discount and net
        // amount rather than recomputing them.
        val memoItems = cartItems.mapIndexed { index, cartItem ->
            MemoItem(
                serialNo = index + 1,
                itemName = cartItem.product.name,
                rate = cartItem.unitPrice,
                qty = cartItem.quantity,
                discount = cartItem.totalDiscountAmount,
                netAmount = cartItem.netAmount
            )
        }

        // Header values are frozen into the memo here, but the text and HTML renderers look the
        // company up again at render time and print that result, not the memo's shop fields.
        val companyData = getCompanyData() ?: CompanyData(
            name = shopInfoManager.getShopName(),
            address = shopInfoManager.getShopAddress(),
            phone = shopInfoManager.getShopMobile(),
            email = shopInfoManager.getShopEmail(),
            website = shopInfoManager.getShopWebsite(),
            logoUrl = shopInfoManager.getShopLogo()
        )

        return SalesMemo(
            shopName = companyData.name,
            shopAddress = companyData.address,
            shopMobile = companyData.phone,
            logoUrl = companyData.logoUrl,
            date = date,
            items = memoItems,
            grossAmount = grossAmount,
            totalDiscount = totalDiscount,
            netPayable = netPayable,
            memoNumber = memoNumber,
            showLoyalty = loyalty.show,
            previousPoints = loyalty.previousPoints,
            todayPoints = loyalty.todayPoints,
            redeemedPoints = loyalty.redeemedPoints
        )
    }

    /**
     * Writes the text rendering to the app-specific external files directory and passes the file
     * to the callback. On failure the callback gets an error file holding the exception message
     * instead; if writing that error file also throws, the exception leaves this method.
     */
    fun generateAndSaveMemo(memo: SalesMemo, onMemoGenerated: (File) -> Unit) {
        try {
            val filename = "memo_${memo.memoNumber}_${System.currentTimeMillis()}.txt"
            val file = File(context.getExternalFilesDir(null), filename)
            
            val memoContent = generateTextMemo(memo)
            
            file.writeText(memoContent)
            
            onMemoGenerated(file)
            
        } catch (e: Exception) {
            e.printStackTrace()
            val file = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            file.writeText("Memo generation failed: ${e.message}")
            onMemoGenerated(file)
        }
    }

    /**
     * onPdfGenerated receives the .html file, and it does so before any PDF rendering starts. If
     * that callback throws, the outer catch calls it a second time with an error file. Once the
     * PDF has been written, it is called again with the .pdf file.
     */
    fun generatePdfMemo(memo: SalesMemo, onPdfGenerated: (File) -> Unit) {
        try {
            // The HTML file is named from the memo number plus the current time, so repeated calls
            // for one memo produce separate files.
            val filename = "memo_${memo.memoNumber}_${System.currentTimeMillis()}.html"
            val file = File(context.getExternalFilesDir(null), filename)
            
            val htmlContent = generateHtmlMemo(memo)
            file.writeText(htmlContent)
            
            onPdfGenerated(file)
            
            // Failures while creating or loading the WebView are only printed, so in that case the
            // callback has already received the HTML file but no PDF or error file follows.
            try {
                val webView = WebView(context)
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        createPdfFromWebView(webView, memo.memoNumber) { actualPdfFile ->
                            onPdfGenerated(actualPdfFile)
                        }
                    }
                }
                // A null base URL loads the markup with no origin; the PDF step runs only after
                // onPageFinished fires on this WebView.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
                
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
            val file = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            file.writeText("PDF generation failed: ${e.message}")
            onPdfGenerated(file)
        }
    }

    /**
     * Renders the memo as HTML in an off-screen WebView and, once loaded, hands it to the system
     * print dialog with default print attributes. Nothing is returned and errors are only printed,
     * so callers get no signal of failure.
     */
    fun printMemo(memo: SalesMemo) {
        try {
            val htmlContent = generateHtmlMemo(memo)
            val webView = WebView(context)
            printWebView = webView
            webView.settings.javaScriptEnabled = true
            
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The adapter must be created after the page finishes loading so the printed
                    // document contains the rendered memo; the job name carries the memo number.
                    val printAdapter = webView.createPrintDocumentAdapter("Sales Memo - ${memo.memoNumber}")
                    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    printManager.print(
                        "Sales Memo - ${memo.memoNumber}",
                        printAdapter,
                        PrintAttributes.Builder().build()
                    )
                    printWebView = null
                }
            }
            
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the plain text memo. Numbers are formatted with two decimals using the default
     * locale, so an item line reads like "1. Tea - Rate: 50.00, Qty: 2, Discount: 5.00, Net:
     * 95.00".
     */
    private fun generateTextMemo(memo: SalesMemo): String {
        val companyData = getCompanyData() ?: CompanyData(
            name = shopInfoManager.getShopName(),
            address = shopInfoManager.getShopAddress(),
            phone = shopInfoManager.getShopMobile(),
            email = shopInfoManager.getShopEmail(),
            website = shopInfoManager.getShopWebsite(),
            logoUrl = shopInfoManager.getShopLogo()
        )
        val salesmanData = getSalesmanData()
        
        val itemsText = memo.items.map { item ->
            "${item.serialNo}. ${item.itemName} - Rate: ${String.format("%.2f", item.rate)}, Qty: ${item.qty}, Discount: ${String.format("%.2f", item.discount)}, Net: ${String.format("%.2f", item.netAmount)}"
        }.joinToString("\n")
        
        val contactInfo = mutableListOf<String>()
        if (companyData.email.isNotEmpty()) contactInfo.add("Email: ${companyData.email}")
        if (companyData.website.isNotEmpty()) contactInfo.add("Website: ${companyData.website}")
        if (salesmanData != null) contactInfo.add("Salesman: ${salesmanData.name} (ID: ${salesmanData.id})")
        // When at least one contact line exists the block ends with a newline so it is separated
        // from the memo number line; with none it collapses to an empty line.
        val contactInfoText = if (contactInfo.isNotEmpty()) contactInfo.joinToString("\n") + "\n" else ""
        
        // The template lines start at column zero, so trimIndent only strips the leading and
        // trailing blank lines. The loyalty block is inserted verbatim after the summary and
        // leaves an empty line when it has no content.
        return """
${companyData.name}
${companyData.address}
Phone: ${companyData.phone}
$contactInfoText
Memo #: ${memo.memoNumber}
Date: ${memo.date}

Items:
$itemsText

Summary:
Gross Amount: ${String.format("%.2f", memo.grossAmount)}
Total Discount: ${String.format("%.2f", memo.totalDiscount)}
Net Payable: ${String.format("%.2f", memo.netPayable)}
${LoyaltyCalculator.textBlock(memo)}

Thank you for connected us
Powered by BS Solutions
        """.trimIndent()
    }

    /**
     * Builds a self-contained HTML page with inline CSS for both the PDF snapshot and printing.
     * All interpolated text passes through htmlText, while formatted numbers and the salesman id
     * are inserted directly.
     */
    private fun generateHtmlMemo(memo: SalesMemo): String {
        val companyData = getCompanyData() ?: CompanyData(
            name = shopInfoManager.getShopName(),
            address = shopInfoManager.getShopAddress(),
            phone = shopInfoManager.getShopMobile(),
            email = shopInfoManager.getShopEmail(),
            website = shopInfoManager.getShopWebsite(),
            logoUrl = shopInfoManager.getShopLogo()
        )
        val salesmanData = getSalesmanData()

        val logoHelper = LogoHelper(context)
        // The stored logo value is resolved through LogoHelper; a null result leaves the
        // placeholder word LOGO inside the logo box.
        val logoUrl = logoHelper.getLogoUrlForHtml(companyData.logoUrl)
        
        // One table row per memo item, concatenated with no separator, using the same column
        // classes as the header row so the CSS widths line up.
        val itemsHtml = memo.items.joinToString("") { item ->
            """
            <tr>
                <td class="serial">${item.serialNo}</td>
                <td class="item-name">${htmlText(item.itemName)}</td>
                <td class="rate">${String.format("%.2f", item.rate)}</td>
                <td class="qty">${item.qty}</td>
                <td class="discount">${String.format("%.2f", item.discount)}</td>
                <td class="net-amount">${String.format("%.2f", item.netAmount)}</td>
            </tr>
            """.trimIndent()
        }
        
        // Optional contact lines reuse the shop-mobile style and are omitted entirely when the
        // value is empty or no salesman was found.
        val emailHtml = if (companyData.email.isNotEmpty()) "<div class='shop-mobile'>Email: ${htmlText(companyData.email)}</div>" else ""
        val websiteHtml = if (companyData.website.isNotEmpty()) "<div class='shop-mobile'>Website: ${htmlText(companyData.website)}</div>" else ""
        val salesmanHtml = if (salesmanData != null) "<div class='shop-mobile'>Salesman: ${htmlText(salesmanData.name)} (ID: ${salesmanData.id})</div>" else ""
        
        // Either branch with a non-null URL produces an img tag limited to 100 pixels in each
        // direction inside the fixed logo box.
        val logoHtml = when {
            logoUrl != null && (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) -> 
                "<img src='${htmlText(logoUrl)}' alt='Logo' style='max-width: 100px; max-height: 100px; object-fit: contain;'>"
            logoUrl != null -> 
                "<img src='${htmlText(logoUrl)}' alt='Logo' style='max-width: 100px; max-height: 100px; object-fit: contain;'>"
            else -> "LOGO"
        }

        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <title>Sales Memo - ${htmlText(memo.memoNumber)}</title>
                <style>
                    body { 
                        font-family: Arial, sans-serif; 
                        margin: 0; 
                        padding: 20px; 
                        background: white;
                        color: black;
                    }
                    .memo-container {
                        max-width: 800px;
                        margin: 0 auto;
                        border: 1px solid #ddd;
                        padding: 20px;
                    }
                    .header {
                        display: flex;
                        justify-content: space-between;
                        align-items: flex-start;
                        border-bottom: 2px solid #333;
                        padding-bottom: 15px;
                        margin-bottom: 20px;
                    }
                    .shop-info {
                        flex: 1;
                    }
                    .shop-name {
                        font-size: 24px;
                        font-weight: bold;
                        margin-bottom: 5px;
                        color: #333;
                    }
                    .shop-address {
                        font-size: 14px;
                        margin-bottom: 3px;
                        color: #666;
                    }
                    .shop-mobile {
                        font-size: 14px;
                        color: #666;
                    }
                    .logo {
                        width: 80px;
                        height: 80px;
                        border: 1px solid #ddd;
                        display: flex;
                        align-items: center;
                        justify-content: center;
                        font-size: 12px;
                        color: #999;
                    }
                    .memo-info {
                        margin-bottom: 20px;
                        display: flex;
                        justify-content: space-between;
                        font-size: 14px;
                    }
                    .memo-info span {
                        margin-right: 20px;
                    }
                    .items-table {
                        width: 100%;
                        border-collapse: collapse;
                        margin-bottom: 20px;
                    }
                    .items-table th {
                        background-color: #f5f5f5;
                        border: 1px solid #ddd;
                        padding: 12px 8px;
                        text-align: center;
                        font-weight: bold;
                        font-size: 14px;
                    }
                    .items-table td {
                        border: 1px solid #ddd;
                        padding: 10px 8px;
                        text-align: center;
                        font-size: 13px;
                    }
                    .serial { width: 8%; }
                    .item-name { 
                        width: 35%; 
                        text-align: left; 
                        font-weight: 500;
                    }
                    .rate { width: 12%; }
                    .qty { width: 10%; }
                    .discount { width: 12%; }
                    .net-amount { width: 15%; font-weight: bold; }
                    .summary {
                        margin-top: 20px;
                        border-top: 2px solid #333;
                        padding-top: 15px;
                    }
                    .summary-row {
                        display: flex;
                        justify-content: space-between;
                        margin: 8px 0;
                        font-size: 14px;
                    }
                    .summary-label {
                        font-weight: bold;
                    }
                    .summary-value {
                        font-weight: bold;
                    }
                    .net-payable {
                        font-size: 18px;
                        color: #333;
                        border-top: 1px solid #ddd;
                        padding-top: 10px;
                        margin-top: 10px;
                    }
                    .footer {
                        text-align: center;
                        margin-top: 30px;
                        font-size: 12px;
                        color: #666;
                        border-top: 1px solid #ddd;
                        padding-top: 15px;
                    }
                    .thank-you {
                        font-size: 14px;
                        font-weight: bold;
                        margin-bottom: 10px;
                        color: #333;
                    }
                    .powered-by {
                        font-size: 10px;
                        color: #999;
                    }
                </style>
            </head>
            <body>
                <div class="memo-container">
                    <div class="header">
                        <div class="shop-info">
                            <div class="shop-name">${htmlText(companyData.name)}</div>
                            <div class="shop-address">${htmlText(companyData.address)}</div>
                            <div class="shop-mobile">Phone: ${htmlText(companyData.phone)}</div>
                            ${emailHtml}
                            ${websiteHtml}
                            ${salesmanHtml}
                        </div>
                        <div class="logo">
                            ${logoHtml}
                        </div>
                    </div>
                    
                    <div class="memo-info">
                        <span><strong>Memo #:</strong> ${htmlText(memo.memoNumber)}</span>
                        <span><strong>Date:</strong> ${htmlText(memo.date)}</span>
                    </div>
                    
                    <table class="items-table">
                        <thead>
                            <tr>
                                <th class="serial">S.No</th>
                                <th class="item-name">Item Name</th>
                                <th class="rate">Rate</th>
                                <th class="qty">Qty</th>
                                <th class="discount">Discount</th>
                                <th class="net-amount">Net Amount</th>
                            </tr>
                        </thead>
                        <tbody>
                            $itemsHtml
                        </tbody>
                    </table>
                    
                    <div class="summary">
                        <div class="summary-row">
                            <span class="summary-label">Gross Amount:</span>
                            <span class="summary-value">${String.format("%.2f", memo.grossAmount)}</span>
                        </div>
                        <div class="summary-row">
                            <span class="summary-label">Total Discount:</span>
                            <span class="summary-value">-${String.format("%.2f", memo.totalDiscount)}</span>
                        </div>
                        <div class="summary-row net-payable">
                            <span class="summary-label">Net Payable:</span>
                            <span class="summary-value">${String.format("%.2f", memo.netPayable)}</span>
                        </div>
                        ${loyaltyHtml(memo)}
                    </div>
                    
                    <div class="footer">
                        <div class="thank-you">Thank you for connected us</div>
                        <div class="powered-by">Powered by BS Solutions</div>
                    </div>
                </div>
            </body>
            </html>
        """.trimIndent()
    }

    /**
     * Lays the WebView out at a fixed 595 by 842 size, then after about a second on the main
     * thread draws it onto a single PDF page of the same size and saves it. Only content that fits
     * inside that one page is captured. The callback gets either the PDF or an error text file
     * describing which stage failed.
     */
    private fun createPdfFromWebView(webView: WebView, memoNumber: String, onMemoGenerated: (File) -> Unit) {
        try {
            // Draw after a short delay so the WebView has laid out its content
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(842, View.MeasureSpec.EXACTLY)
            )
            webView.layout(0, 0, 595, 842)
            // The delayed block runs on the main looper regardless of the calling thread, so a
            // failure inside it is reported through its own catch and not the outer one.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    val pdfDocument = PdfDocument()
                    // Page number 1 is the only page; the document is not paginated.
                    val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
                    val page = pdfDocument.startPage(pageInfo)
                    
                    webView.draw(page.canvas)
                    pdfDocument.finishPage(page)
                    
                    val filename = "memo_${memoNumber}_${System.currentTimeMillis()}.pdf"
                    val file = File(context.getExternalFilesDir(null), filename)
                    val outputStream = FileOutputStream(file)
                    
                    // use closes the stream and the finally closes the PdfDocument even when
                    // writeTo throws; that exception then reaches the catch below, which reports
                    // it through an error file.
                    try {
                        outputStream.use { pdfDocument.writeTo(it) }
                    } finally {
                        pdfDocument.close()
                    }
                    
                    onMemoGenerated(file)
                    
                } catch (e: Exception) {
                    e.printStackTrace()
                    val file = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
                    file.writeText("PDF creation failed: ${e.message}")
                    onMemoGenerated(file)
                }
            }, 1000)
            
        } catch (e: Exception) {
            e.printStackTrace()
            val file = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            file.writeText("WebView setup failed: ${e.message}")
            onMemoGenerated(file)
        }
    }

    /**
     * Converts the loyalty text block into summary rows so the HTML shows the same loyalty lines
     * as the text memo. A blank block produces no rows.
     */
    private fun loyaltyHtml(memo: SalesMemo): String {
        val block = LoyaltyCalculator.textBlock(memo)
        if (block.isBlank()) return ""
        // Each line is split at its first colon, so "Previous Points: 120" becomes the label
        // "Previous Points" and the value "120". A line without a colon uses the whole line as
        // both label and value, because substringBefore and substringAfter return the full string
        // when the delimiter is missing.
        return block.lines().joinToString("") { line ->
            val key = htmlText(line.substringBefore(":"))
            val value = htmlText(line.substringAfter(":").trim())
            """
                        <div class="summary-row">
                            <span class="summary-label">$key:</span>
                            <span class="summary-value">$value</span>
                        </div>
            """.trimIndent()
        }
    }

    /**
     * Null becomes an empty string, and characters such as less-than, greater-than, ampersand and
     * quotes are turned into entities so shop or item text cannot alter the page markup.
     */
    private fun htmlText(value: String?): String = TextUtils.htmlEncode(value ?: "")
}
