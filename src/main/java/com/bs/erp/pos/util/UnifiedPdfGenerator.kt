/*
 * Renders a SalesMemo into PDF files in the app's external "Memos" folder, in two layouts: a
 * 595-point-wide full memo and a 226-point-wide receipt. Each public generator builds a
 * PdfDocument and has a private draw routine paint its single page. It writes the result and
 * passes the caller either the PDF or a text error file through a callback. Both draw routines
 * read company and salesman details from AppDatabase, using ids kept in the "auth" preferences,
 * and fall back to ShopInfoManager and UserManager when a lookup yields null. getLatestPdfFile and
 * cleanupOldFiles later scan the same folder for ".pdf" files.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.util.Log
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.SalesMemo
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream

/**
 * Hilt supplies the application context, and every field below is built from it once at
 * construction.
 */
class UnifiedPdfGenerator @javax.inject.Inject constructor(@dagger.hilt.android.qualifiers.ApplicationContext private val context: Context) {

    /**
     * Read only when getCompanyData returns null, to fill CompanyData from locally stored shop
     * details.
     */
    private val shopInfoManager = ShopInfoManager(context)
    /**
     * Read only when getSalesmanData returns null, to build SalesmanData from the locally stored
     * current user.
     */
    private val userManager = UserManager(context)
    private val database = AppDatabase.getDatabase(context)


    /**
     * Holds current_company_id and current_user_id for the two lookup methods; a missing key reads
     * as -1, which skips the database.
     */
    private val sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    // Color constants
    private val blackColor = Color.BLACK
    private val grayColor = Color.GRAY
    private val lightGrayColor = Color.LTGRAY

    // Font size constants
    private val titleSize = 20f
    private val headerSize = 14f
    private val normalSize = 12f
    private val smallSize = 10f
    /**
     * Size used for receipt table rows, the receipt summary and both receipt footer lines.
     */
    private val tinySize = 8f

    /**
     * If getExternalFilesDir returns null, File treats the null parent as absent and this becomes
     * the relative path "Memos".
     */
    private val myDirectory = File(context.getExternalFilesDir(null), "Memos")

    /**
     * Creates the folder up front; the result of mkdirs is not checked, and each generator repeats
     * the check before writing.
     */
    init {
        if (!myDirectory.exists()) {
            myDirectory.mkdirs()
        }
    }

    /**
     * Returns null when the id is not positive, the row is missing or anything throws; callers
     * read null as "use ShopInfoManager". Nullable address, phone, email and website become empty
     * strings, so drawUnifiedContent's isNotEmpty checks drop those rows.
     */
    private fun getCompanyData(): CompanyData? {
        return try {
            val currentCompanyId = sharedPreferences.getLong("current_company_id", -1L)
            Log.d("UnifiedPdfGenerator", "Getting company data - currentCompanyId: $currentCompanyId")
            
            if (currentCompanyId > 0) {
                // runBlocking makes the calling thread wait for the DAO lookup, and drawing calls
                // this once per pass.
                runBlocking {
                    val company = database.companyDao().getCompanyById(currentCompanyId)
                    Log.d("UnifiedPdfGenerator", "Company from DB: ${company?.companyName}, LogoUrl: ${company?.logoUrl}")
                    // let yields a CompanyData whenever the row exists, so the run branch is
                    // reached only when the DAO returned null.
                    company?.let {
                        CompanyData(
                            name = it.companyName,
                            address = it.address ?: "",
                            phone = it.phone ?: "",
                            email = it.email ?: "",
                            website = it.website ?: "",
                            logoUrl = it.logoUrl
                        ).also { companyData ->
                            Log.d("UnifiedPdfGenerator", "Returning company data: name=${companyData.name}, phone=${companyData.phone}, logoUrl=${companyData.logoUrl}")
                        }
                    } ?: run {
                        Log.w("UnifiedPdfGenerator", "Company not found for ID: $currentCompanyId")
                        null
                    }
                }
            } else {
                Log.w("UnifiedPdfGenerator", "No current_company_id set in SharedPreferences")
                null
            }
        } catch (e: Exception) {
            Log.e("UnifiedPdfGenerator", "Error getting company data: ${e.message}", e)
            null
        }
    }

    /**
     * Same pattern as getCompanyData for the current user id; a missing row yields null without a
     * warning log.
     */
    private fun getSalesmanData(): SalesmanData? {
        return try {
            val currentUserId = sharedPreferences.getLong("current_user_id", -1L)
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
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("UnifiedPdfGenerator", "Error getting salesman data: ${e.message}")
            null
        }
    }

    /**
     * Runs synchronously and calls onPdfGenerated before returning. The callback gets either a
     * ".pdf" file or an "error_<millis>.txt" file, so the caller tells success from failure by the
     * file, not by an exception.
     */
    fun generateUnifiedPdfMemo(memo: SalesMemo, onPdfGenerated: (File) -> Unit) {
        try {
            // The millisecond timestamp keeps memo 42 generated twice from overwriting, e.g.
            // Memo_42_1700000000000.pdf and a later Memo_42_1700000000450.pdf.
            val fileName = "Memo_${memo.memoNumber}_${System.currentTimeMillis()}.pdf"
            val file = File(myDirectory, fileName)

            // Recreates the folder if it was removed after construction.
            if (!myDirectory.exists()) {
                myDirectory.mkdirs()
            }

            // The nested finally blocks close the document even when drawing or writing throws;
            // the outer catch then still sees the exception.
            val pdfDocument = PdfDocument()
            try {
                // 595 x 842 points is A4 at 72 points per inch. A longer memo gets a taller page:
                // a first pass onto a scratch canvas measures the height, plus a 30 pt margin.
                val height = maxOf(842, (drawUnifiedContent(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), memo) + 30f).toInt())
                // Page number 1 of a one-page document; the width matches the 297.5 centre line
                // drawUnifiedContent uses.
                val pageInfo = PdfDocument.PageInfo.Builder(595, height, 1).create()
                val page = pdfDocument.startPage(pageInfo)
                val canvas = page.canvas

                // finishPage sits in finally so a drawing exception leaves no page open when
                // writeTo or close runs.
                try {
                    drawUnifiedContent(canvas, memo)
                } finally {
                    pdfDocument.finishPage(page)
                }

                // use closes the stream even if writeTo throws.
                FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
            } finally {
                pdfDocument.close()
            }

            // A file that is missing or zero bytes goes to the error-file path instead of reaching
            // the caller as a PDF.
            if (file.exists() && file.length() > 0) {
                Log.d("PDFGenerator", "PDF created successfully: ${file.absolutePath}, size: ${file.length()} bytes")
                onPdfGenerated(file)
            } else {
                Log.e("PDFGenerator", "PDF creation failed: file does not exist or is empty")
                // If writeText throws here, the catch below handles it and writes a second error
                // file.
                val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
                errorFile.writeText("PDF generation failed: file was not created properly")
                onPdfGenerated(errorFile)
            }

        } catch (e: Exception) {
            // An exception from writeText inside this catch is not caught again and reaches the
            // caller without the callback running.
            e.printStackTrace()
            Log.e("PDFGenerator", "PDF generation error: ${e.message}")
            val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }

    /**
     * Unlike the unified memo, the page height stays at 842 with no measuring pass. Without a
     * logo, the last line sits at y = 342 + 15 per item, so up to 33 items land inside the page.
     */
    fun generatePosPdfMemo(memo: SalesMemo, onPdfGenerated: (File) -> Unit) {
        try {
            val fileName = "POS_Memo_${memo.memoNumber}_${System.currentTimeMillis()}.pdf"
            val file = File(myDirectory, fileName)

            if (!myDirectory.exists()) {
                myDirectory.mkdirs()
            }

            val pdfDocument = PdfDocument()
            try {
                // drawPosContent centres text at 113, half this width, and draws separators from
                // 10 to 216, leaving 10 on each side.
                val pageWidth = 226
                val pageHeight = 842
                val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
                val page = pdfDocument.startPage(pageInfo)
                val canvas = page.canvas

                try {
                    drawPosContent(canvas, memo)
                } finally {
                    pdfDocument.finishPage(page)
                }

                FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
            } finally {
                pdfDocument.close()
            }

            if (file.exists() && file.length() > 0) {
                Log.d("PDFGenerator", "POS PDF created successfully: ${file.absolutePath}, size: ${file.length()} bytes")
                onPdfGenerated(file)
            } else {
                Log.e("PDFGenerator", "POS PDF creation failed: file does not exist or is empty")
                val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
                errorFile.writeText("POS PDF generation failed: file was not created properly")
                onPdfGenerated(errorFile)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("PDFGenerator", "POS PDF generation error: ${e.message}")
            val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }

    /** Returns the y of the last line drawn. */
    private fun drawUnifiedContent(canvas: Canvas, memo: SalesMemo): Float {
        // ShopInfoManager supplies every field when the database lookup yields null; its logo
        // value may itself be null or empty, which skips the logo.
        val companyData = getCompanyData() ?: CompanyData(
            name = shopInfoManager.getShopName(),
            address = shopInfoManager.getShopAddress(),
            phone = shopInfoManager.getShopMobile(),
            email = shopInfoManager.getShopEmail(),
            website = shopInfoManager.getShopWebsite(),
            logoUrl = shopInfoManager.getShopLogo()
        )

        // Try to draw logo if available
        if (!companyData.logoUrl.isNullOrEmpty()) {
            // The logo is drawn unscaled with its top-left at (50, 10); a load failure is only
            // logged, so the memo still renders.
            try {
                val logoBitmap = LogoHelper(context).getLogoBitmap(companyData.logoUrl)
                if (logoBitmap != null) {
                    canvas.drawBitmap(logoBitmap, 50f, 10f, null)
                } else {
                    Log.w("UnifiedPdfGenerator", "Failed to load logo from: ${companyData.logoUrl}")
                }
            } catch (e: Exception) {
                Log.e("UnifiedPdfGenerator", "Error drawing logo: ${e.message}", e)
            }
        }

        // Falls back to UserManager's current user when the database has no matching user or the
        // lookup fails.
        val salesmanData = getSalesmanData() ?: SalesmanData(
            id = userManager.getCurrentUserId(),
            name = userManager.getCurrentUserName(),
            posRoleId = userManager.getCurrentUserPosRoleId()
        )

        // Header section
        val titlePaint = Paint().apply {
            color = blackColor
            textSize = titleSize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        // 297.5 is half of 595, so CENTER alignment places the title in the middle of the page.
        canvas.drawText(companyData.name, 297.5f, 40f, titlePaint)

        val subtitlePaint = Paint().apply {
            color = blackColor
            textSize = headerSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Sales Memo", 297.5f, 70f, subtitlePaint)

        // Company info section
        val textPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.LEFT
        }

        // Left-column rows step by 25 from 120; each optional email or website row pushes
        // everything below it down by 25.
        var yPosition = 120f
        canvas.drawText("Company: ${companyData.name}", 50f, yPosition, textPaint)
        yPosition += 25f
        canvas.drawText("Salesman: ${salesmanData.name} (ID: ${salesmanData.id})", 50f, yPosition, textPaint)
        yPosition += 25f
        canvas.drawText("Phone: ${companyData.phone}", 50f, yPosition, textPaint)
        yPosition += 25f
        canvas.drawText("Address: ${companyData.address}", 50f, yPosition, textPaint)
        yPosition += 25f
        if (companyData.email.isNotEmpty()) {
            canvas.drawText("Email: ${companyData.email}", 50f, yPosition, textPaint)
            yPosition += 25f
        }
        if (companyData.website.isNotEmpty()) {
            canvas.drawText("Website: ${companyData.website}", 50f, yPosition, textPaint)
            yPosition += 25f
        }

        // Order details
        canvas.drawText("Order No: ${memo.memoNumber}", 50f, yPosition, textPaint)
        yPosition += 25f
        canvas.drawText("Order Date: ${memo.date}", 50f, yPosition, textPaint)
        yPosition += 25f
        // No step follows this row; the table start adds its own 30-point gap.
        canvas.drawText("Delivery Date: ${memo.date}", 50f, yPosition, textPaint)

        // Dealer info
        textPaint.textAlign = Paint.Align.LEFT
        // The right column uses fixed y values matching the first three left rows, whatever
        // yPosition has reached.
        canvas.drawText("SalesMan Mobile: 0", 350f, 120f, textPaint)
        canvas.drawText("Dealer: AJMAN DEPOT", 350f, 145f, textPaint)
        canvas.drawText("Dealer Mobile:", 350f, 170f, textPaint)

        // Table header
        val headerPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }

        val headerBgPaint = Paint().apply {
            color = lightGrayColor
            style = Paint.Style.FILL
        }

        val tableStartX = 50f
        val tableWidth = 480f
        val rowHeight = 30f
        // Without email or website, the last detail row is at 270, so tableTop = max(300, 300) =
        // 300; with both it is at 320, giving 350.
        val tableTop = maxOf(300f, yPosition + 30f)

        // Draw header background
        canvas.drawRect(tableStartX, tableTop, tableStartX + tableWidth, tableTop + rowHeight, headerBgPaint)

        // Draw header borders
        val borderPaint = Paint().apply {
            color = blackColor
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        canvas.drawRect(tableStartX, tableTop, tableStartX + tableWidth, tableTop + rowHeight, borderPaint)

        // Header text
        canvas.drawText("SI", tableStartX + 40f, tableTop + 20f, headerPaint)
        canvas.drawText("Item Name", tableStartX + 120f, tableTop + 20f, headerPaint)
        canvas.drawText("Rate", tableStartX + 200f, tableTop + 20f, headerPaint)
        canvas.drawText("Qty", tableStartX + 280f, tableTop + 20f, headerPaint)
        canvas.drawText("Dis", tableStartX + 360f, tableTop + 20f, headerPaint)
        canvas.drawText("Amount", tableStartX + 440f, tableTop + 20f, headerPaint)

        // Table rows
        var rowY = tableTop + rowHeight + 30f
        val cellPaint = Paint().apply {
            color = blackColor
            textSize = smallSize
            textAlign = Paint.Align.CENTER
        }

        // Each item adds 30 to rowY.
        memo.items.forEach { item ->
            // Draw row background
            val rowBgPaint = Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(tableStartX, rowY - 15f, tableStartX + tableWidth, rowY + 15f, rowBgPaint)

            // Draw row borders
            canvas.drawRect(tableStartX, rowY - 15f, tableStartX + tableWidth, rowY + 15f, borderPaint)

            // Draw cell content
            canvas.drawText("${item.serialNo}", tableStartX + 40f, rowY, cellPaint)
            // The name is left-aligned from x 135, and alignment must return to CENTER or the
            // following cells would start at their x instead of centring on it.
            cellPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(item.itemName, tableStartX + 85f, rowY, cellPaint)
            cellPaint.textAlign = Paint.Align.CENTER
            canvas.drawText("%.2f".format(item.rate), tableStartX + 200f, rowY, cellPaint)
            // ${0} interpolates a literal zero, so a quantity of 5 prints as "5-0".
            canvas.drawText("${item.qty}-${0}", tableStartX + 280f, rowY, cellPaint)
            canvas.drawText("%.2f".format(item.discount), tableStartX + 360f, rowY, cellPaint)
            // Amount is rate times quantity with no discount taken off, e.g. rate 12.50 and
            // quantity 4 print 50.00 whatever the discount.
            canvas.drawText("%.2f".format(item.rate * item.qty), tableStartX + 440f, rowY, cellPaint)

            rowY += rowHeight
        }

        // Summary section
        var summaryY = rowY + 30f
        val summaryPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.RIGHT
        }

        canvas.drawText("Total Amount = %.2f".format(memo.grossAmount), tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f
        // The memo-level figure is derived by subtraction: a totalDiscount of 15 with line
        // discounts of 5 and 3 prints 8.00 here and 7.00 below, and it goes negative if the lines
        // exceed the total.
        val totalLineDiscount = memo.items.sumOf { it.discount }
        canvas.drawText("Line level Total Discount = %.2f".format(totalLineDiscount), tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f
        canvas.drawText("Memo level Total Discount = %.2f".format(memo.totalDiscount - totalLineDiscount), tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f
        canvas.drawText("Total Discount = %.2f".format(memo.totalDiscount), tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f
        canvas.drawText("Total EXC = 0.00", tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f
        canvas.drawText("Total VAT = 0.00", tableStartX + tableWidth, summaryY, summaryPaint)
        summaryY += 25f

        val boldSummaryPaint = Paint().apply {
            color = blackColor
            textSize = headerSize
            isFakeBoldText = true
            textAlign = Paint.Align.RIGHT
        }
        // netPayable is printed as stored on the memo, not recomputed from the figures above.
        canvas.drawText("Payable Amount = %.2f".format(memo.netPayable), tableStartX + tableWidth, summaryY, boldSummaryPaint)

        // Footer section
        summaryY += 50f
        val footerPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Thank you for connected us", 297.5f, summaryY, footerPaint)

        summaryY += 25f
        val poweredPaint = Paint().apply {
            color = grayColor
            textSize = smallSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Powered by Acme Software", 297.5f, summaryY, poweredPaint)
        // This baseline is what generateUnifiedPdfMemo adds its 30-point margin to when sizing the
        // page.
        return summaryY
    }

    /**
     * Draws the narrow receipt from y 20 downward, centring headings at 113 and printing each item
     * as one formatted line. Unlike drawUnifiedContent, it returns nothing.
     */
    private fun drawPosContent(canvas: Canvas, memo: SalesMemo) {
        val companyData = getCompanyData() ?: CompanyData(
            name = shopInfoManager.getShopName(),
            address = shopInfoManager.getShopAddress(),
            phone = shopInfoManager.getShopMobile(),
            email = shopInfoManager.getShopEmail(),
            website = shopInfoManager.getShopWebsite(),
            logoUrl = shopInfoManager.getShopLogo()
        )
        val salesmanData = getSalesmanData() ?: SalesmanData(
            id = userManager.getCurrentUserId(),
            name = userManager.getCurrentUserName(),
            posRoleId = userManager.getCurrentUserPosRoleId()
        )

        // One paint is reused with changing size and alignment, so each section sets what it needs
        // before drawing.
        val textPaint = Paint().apply {
            color = blackColor
            textSize = smallSize // Start with small size
            textAlign = Paint.Align.CENTER
        }

        var yPosition = 20f

        // Draw logo if available
        if (!companyData.logoUrl.isNullOrEmpty()) {
            try {
                val logoHelper = LogoHelper(context)
                val logoBitmap = logoHelper.getPosLogoBitmap(companyData.logoUrl)

                if (logoBitmap != null) {
                    // Centres the logo on 113, e.g. an 80-wide bitmap starts at x 73; only a
                    // loaded logo pushes the text down by its height plus 10.
                    val logoX = 113f - (logoBitmap.width / 2f) // Center horizontally
                    canvas.drawBitmap(logoBitmap, logoX, yPosition, null)
                    yPosition += logoBitmap.height + 10f
                } else {
                    Log.w("UnifiedPdfGenerator", "Failed to load POS logo from: ${companyData.logoUrl}")
                }
            } catch (e: Exception) {
                Log.e("UnifiedPdfGenerator", "Error drawing POS logo: ${e.message}", e)
            }
        }

        // Center align for header
        textPaint.textAlign = Paint.Align.CENTER

        // Company name - largest
        textPaint.textSize = 10f
        canvas.drawText(companyData.name, 113f, yPosition, textPaint)
        yPosition += 12f

        // Company details - medium
        textPaint.textSize = 8f
        canvas.drawText(companyData.phone, 113f, yPosition, textPaint)
        yPosition += 10f

        textPaint.textSize = 7f
        canvas.drawText(companyData.address, 113f, yPosition, textPaint)
        yPosition += 20f

        // Draw separator
        val linePaint = Paint().apply {
            color = blackColor
            strokeWidth = 1f
        }
        // Every separator spans 10 to 216 with the same one-point paint.
        canvas.drawLine(10f, yPosition, 216f, yPosition, linePaint)
        yPosition += 15f

        // Order details
        textPaint.textSize = smallSize
        canvas.drawText("Order No: ${memo.memoNumber}", 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Order Date: ${memo.date}", 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Salesman: ${salesmanData.name} (ID: ${salesmanData.id})", 113f, yPosition, textPaint)
        yPosition += 20f

        // Draw another separator
        canvas.drawLine(10f, yPosition, 216f, yPosition, linePaint)
        yPosition += 15f

        // Table headers - smaller
        textPaint.textSize = tinySize
        textPaint.textAlign = Paint.Align.LEFT
        // Header x positions are set by hand, while item rows below are a single padded string
        // drawn from x 10.
        canvas.drawText("SI", 10f, yPosition, textPaint)
        canvas.drawText("Name", 25f, yPosition, textPaint)
        canvas.drawText("Rate", 105f, yPosition, textPaint)
        canvas.drawText("Qty", 140f, yPosition, textPaint)
        canvas.drawText("Dis", 165f, yPosition, textPaint)
        canvas.drawText("Amount", 195f, yPosition, textPaint)

        yPosition += 15f
        // Draw header separator
        canvas.drawLine(10f, yPosition, 216f, yPosition, linePaint)
        yPosition += 10f

        // Table rows
        val itemPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            textAlign = Paint.Align.LEFT
        }

        // Items print in list order, one line each, 15 points apart.
        memo.items.forEach { item ->
            val siText = String.format("%-2d", item.serialNo)
            // Names longer than 20 characters are cut to their first 20.
            val nameText = String.format("%-20s", item.itemName.take(20))
            val rateText = String.format("%8.2f", item.rate)
            // As in the wide layout, quantity 4 becomes "4-0", padded to " 4-0".
            val qtyText = String.format("%4s", "${item.qty}-${0}")
            val disText = String.format("%6.2f", item.discount)
            val amountText = String.format("%8.2f", item.rate * item.qty)

            canvas.drawText("$siText $nameText $rateText $qtyText $disText $amountText", 10f, yPosition, itemPaint)
            yPosition += 15f
        }

        yPosition += 10f
        // Draw footer separator
        canvas.drawLine(10f, yPosition, 216f, yPosition, linePaint)
        yPosition += 15f

        // Summary - small text
        textPaint.textSize = tinySize
        textPaint.textAlign = Paint.Align.CENTER

        canvas.drawText("Total Amount: %.2f".format(memo.grossAmount), 113f, yPosition, textPaint)
        yPosition += 15f
        // Same split as the wide memo: the memo-level line is totalDiscount minus the summed line
        // discounts.
        val totalLineDiscount = memo.items.sumOf { it.discount }
        canvas.drawText("Line level Total Discount: %.2f".format(totalLineDiscount), 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Memo level Total Discount: %.2f".format(memo.totalDiscount - totalLineDiscount), 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Total Discount: %.2f".format(memo.totalDiscount), 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Total EXC: 0.00", 113f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Total VAT: 0.00", 113f, yPosition, textPaint)
        yPosition += 15f

        val boldPaint = Paint().apply {
            color = blackColor
            textSize = smallSize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Payable Amount: %.2f".format(memo.netPayable), 113f, yPosition, boldPaint)
        // The larger step leaves room under the bold payable line before the footer separator.
        yPosition += 30f

        // Footer
        canvas.drawLine(10f, yPosition, 216f, yPosition, linePaint)
        yPosition += 15f

        val footerPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Thank you for connected us", 113f, yPosition, footerPaint)
        yPosition += 15f
        val poweredPaint = Paint().apply {
            color = grayColor
            textSize = tinySize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Powered by Acme Software", 113f, yPosition, poweredPaint)
    }

    /**
     * Draws the logo bitmap ending at x with its top at y - 10; a null or empty url, a null bitmap
     * or any exception falls through to a gray "LOGO" label right-aligned at x.
     */
    private fun drawLogo(canvas: Canvas, logoUrl: String?, x: Float, y: Float) {
        if (!logoUrl.isNullOrEmpty()) {
            try {
                val logoHelper = LogoHelper(context)
                val bitmap = logoHelper.getPosLogoBitmap(logoUrl)

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x - bitmap.width, y - 10f, null)
                    return
                }
            } catch (e: Exception) {
                android.util.Log.e("PDFGenerator", "Error loading logo: ${e.message}")
            }
        }

        val logoPaint = Paint().apply {
            color = grayColor
            textSize = tinySize
            textAlign = Paint.Align.RIGHT
        }
        canvas.drawText("LOGO", x, y, logoPaint)
    }

    private fun loadBitmapFromUrl(url: String): Bitmap? {
        return null
    }

    /**
     * Returns the ".pdf" file with the newest modification time; error ".txt" files are excluded,
     * and null comes back when the folder cannot be listed, holds no PDFs or the scan throws.
     */
    fun getLatestPdfFile(): File? {
        return try {
            val files = myDirectory.listFiles { file -> file.name.endsWith(".pdf") }
            files?.maxByOrNull { it.lastModified() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Keeps the ten most recently modified PDFs and deletes the rest, e.g. 13 files lose the 3
     * oldest; error ".txt" files are never removed here, and failed deletes are ignored.
     */
    fun cleanupOldFiles() {
        try {
            val files = myDirectory.listFiles { file -> file.name.endsWith(".pdf") }
            files?.sortedByDescending { it.lastModified() }
                ?.drop(10)
                ?.forEach { it.delete() }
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
 * Built from the user row or from UserManager; the drawing code prints only name and id.
 */
private data class SalesmanData(
    val id: Long,
    val name: String,
    val posRoleId: Long
)
}
