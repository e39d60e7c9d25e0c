/*
 * Renders a SalesMemo as a single-page PDF, either in an A4 layout or in a 226 pt wide receipt
 * layout, and passes the resulting file to a callback. Each generate method first runs its draw
 * function on a 1×1 scratch bitmap canvas to find the lowest baseline. It sizes the page from
 * that, with 842 pt as the minimum height, then draws the same content onto the real page and
 * writes it into the Memos folder. Shop details from ShopInfoManager and salesman details from
 * UserManager are read again on each draw pass. When generation fails, an error .txt from the same
 * folder is handed to the callback instead, so the caller always receives a File.
 * generateMemoImage runs the A4 path and passes its file on unchanged.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import com.bs.erp.pos.model.SalesMemo
import java.io.File
import java.io.FileOutputStream

/**
 * Each generate call builds and closes its own PdfDocument, so one instance can serve many memos;
 * the Context is kept for LogoHelper, which the draw functions create on demand.
 */
class PdfMemoGenerator(private val context: Context) {
    
    /**
     * Every PDF and error .txt from this class is written to this folder under the app's external
     * files directory.
     */
    private val myDirectory = File(context.getExternalFilesDir(null), "Memos")
    private val shopInfoManager = ShopInfoManager(context)
    private val userManager = UserManager(context)
    
    /**
     * Properties initialise in declaration order, so myDirectory is already set here; creating the
     * folder now lets the later FileOutputStream and writeText calls rely on it existing.
     */
    init {
        if (!myDirectory.exists()) {
            myDirectory.mkdirs()
        }
    }
    
    // Colors and text sizes
    private val blackColor = Color.BLACK
    private val grayColor = Color.GRAY
    /**
     * Sizes are in PDF points, the unit of the page canvas; titleSize and headerSize are used only
     * by the A4 layout, and tinySize only by the receipt body.
     */
    private val titleSize = 24f
    private val headerSize = 16f
    private val normalSize = 12f
    private val smallSize = 10f
    private val tinySize = 8f
    
    fun generateA4PdfMemo(memo: SalesMemo, onPdfGenerated: (File) -> Unit) {
        var delivered = false
        try {
            // The millisecond timestamp keeps two memos with the same number from sharing a file
            // name; memo 17 gives A4_Memo_17_<millis>.pdf.
            val fileName = "A4_Memo_${memo.memoNumber}_${System.currentTimeMillis()}.pdf"
            val file = File(myDirectory, fileName)
            
            // Create an A4 layout
            val pdfDocument = android.graphics.pdf.PdfDocument()
            // 210 x 297 mm converts to about 595 x 842 pt. A longer memo gets a taller page: a
            // first pass onto a scratch canvas measures the height, plus a 30 pt margin.
            val height = maxOf(842, (drawA4Content(scratchCanvas(), memo) + 30f).toInt())
            // Trace with no email or website: the first row sits at y=290, so n items return 445 +
            // 30n and the page is max(842, 475 + 30n). Twelve items fit in 842 pt, and 13 give
            // 865. The email and website lines each add 25.
            val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(
                595, height, 1 // A4 size in points (72 points per inch)
            ).create()
            
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas
            
            // Draw A4 content
            drawA4Content(canvas, memo)
            
            pdfDocument.finishPage(page)
            
            try {
                // use closes the stream even if writeTo throws; the finally then closes the
                // document, and the exception reaches the outer catch.
                FileOutputStream(file).use { outputStream -> pdfDocument.writeTo(outputStream) }
            } finally {
                pdfDocument.close()
            }
            
            // The callback runs inside the try; an exception it throws is rethrown below instead
            // of being reported as a generation failure.
            delivered = true
            onPdfGenerated(file)
            
        } catch (e: Exception) {
            if (delivered) throw e
            e.printStackTrace()
            // Generation failures never propagate. The caller always receives a File, either the PDF or this
            // .txt with the message, so callers tell them apart by the file itself. A null
            // e.message is written as "null".
            val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("A4 PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    fun generatePosPdfMemo(memo: SalesMemo, onPdfGenerated: (File) -> Unit) {
        var delivered = false
        try {
            // Same naming scheme as the A4 file, with a POS_ prefix.
            val fileName = "POS_Memo_${memo.memoNumber}_${System.currentTimeMillis()}.pdf"
            val file = File(myDirectory, fileName)
            
            // Create POS-sized PDF (80mm width)
            val pdfDocument = android.graphics.pdf.PdfDocument()
            // 80 mm is 80 / 25.4 * 72 ≈ 226.8 pt, truncated to 226. The height is at least 842,
            // and more when a first pass measures a longer memo.
            val height = maxOf(842, (drawPosContent(scratchCanvas(), memo) + 30f).toInt())
            val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(
                226, height, 1 // 80mm width in points (72 points per inch)
            ).create()
            
            // Nested finally blocks finish the page even when drawing throws and close the
            // document even when writing throws; the exception then reaches the catch below.
            try {
                val page = pdfDocument.startPage(pageInfo)
                val canvas = page.canvas
                
                // Draw POS content
                try {
                    drawPosContent(canvas, memo)
                } finally {
                    pdfDocument.finishPage(page)
                }
                
                FileOutputStream(file).use { outputStream -> pdfDocument.writeTo(outputStream) }
            } finally {
                pdfDocument.close()
            }
            
            delivered = true
            onPdfGenerated(file)
            
        } catch (e: Exception) {
            // As in the A4 method, an exception from onPdfGenerated is rethrown instead of
            // becoming an error file.
            if (delivered) throw e
            e.printStackTrace()
            // Error file names carry only the timestamp, not the memo number.
            val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
    
    /** A canvas that only the measuring pass draws on. */
    private fun scratchCanvas() =
        android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))

    /** Returns the y of the last line drawn. */
    private fun drawA4Content(canvas: android.graphics.Canvas, memo: SalesMemo): Float {
        // Shop details
        val shopName = shopInfoManager.getShopName()
        // These getters run on both the measuring pass and the real pass; if their values changed
        // between the two calls, the measured height would not match what is drawn.
        val shopAddress = shopInfoManager.getShopAddress()
        val shopMobile = shopInfoManager.getShopMobile()
        val shopEmail = shopInfoManager.getShopEmail()
        val shopWebsite = shopInfoManager.getShopWebsite()
        val shopLogo = shopInfoManager.getShopLogo()
        
        // Draw shop logo if available
        if (!shopLogo.isNullOrEmpty()) {
            // The logo is drawn at (50, 20) at its own size and does not move yPos, so it has no
            // effect on the later layout or on the measured height.
            val logoHelper = LogoHelper(context)
            val logoBitmap = logoHelper.getLogoBitmap(shopLogo)
            logoBitmap?.let { bitmap ->
                canvas.drawBitmap(bitmap, 50f, 20f, null)
            }
        }
        
        // Header with shop name
        val titlePaint = Paint().apply {
            color = blackColor
            textSize = titleSize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        // 297.5 is half of the 595 pt width, so centre alignment puts the name in the middle of
        // the page.
        canvas.drawText(shopName, 297.5f, 50f, titlePaint)
        
        // Sales Memo title
        val headerPaint = Paint().apply {
            color = blackColor
            textSize = headerSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Sales Memo", 297.5f, 90f, headerPaint)
        
        // Memo details section
        val detailPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.LEFT
        }
        
        // yPos is a text baseline; the left column uses 150, 175, 200 and 225.
        var yPos = 150f
        
        // Left column
        canvas.drawText("Memo #: ${memo.memoNumber}", 50f, yPos, detailPaint)
        yPos += 25f
        canvas.drawText("Shop: $shopName", 50f, yPos, detailPaint)
        yPos += 25f
        canvas.drawText("Address: $shopAddress", 50f, yPos, detailPaint)
        
        // Get salesman info
        val salesmanInfo = userManager.getSalesmanInfo()
        
        yPos += 25f
        canvas.drawText("Salesman: ${salesmanInfo.name}", 50f, yPos, detailPaint)
        
        // Right column
        yPos = 150f
        // The right column restarts at 150 and is right-aligned to x=545, 50 pt in from the right
        // edge. It ends at 200, and everything below continues from that value, not from the left
        // column's 225.
        detailPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText("Date: ${memo.date}", 545f, yPos, detailPaint)
        yPos += 25f
        canvas.drawText("Mobile: $shopMobile", 545f, yPos, detailPaint)
        yPos += 25f
        canvas.drawText("Salesman ID: ${salesmanInfo.id}", 545f, yPos, detailPaint)
        
        // Additional shop info if available
        if (shopEmail.isNotEmpty()) {
            yPos += 25f
            // detailPaint is still right-aligned from the right column, so it is switched back
            // before drawing at the left margin.
            detailPaint.textAlign = Paint.Align.LEFT
            canvas.drawText("Email: $shopEmail", 50f, yPos, detailPaint)
        }
        
        if (shopWebsite.isNotEmpty()) {
            yPos += 25f
            detailPaint.textAlign = Paint.Align.LEFT
            canvas.drawText("Website: $shopWebsite", 50f, yPos, detailPaint)
        }
        
        // With no email or website, this puts the table header baseline at 250.
        yPos += 50f
        
        // Table header
        val tableHeaderPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        
        // Table background
        val headerBgPaint = Paint().apply {
            color = Color.LTGRAY
            style = Paint.Style.FILL
        }
        // Six 80 pt columns span x 50 to 530, and each header is centred at 90 + 80i, the middle
        // of its column. The grey band runs from 20 pt above the baseline to 10 pt below it.
        canvas.drawRect(50f, yPos - 20f, 50f + 80f * 6, yPos + 10f, headerBgPaint)
        
        // Table headers
        canvas.drawText("S.No", 90f, yPos, tableHeaderPaint)
        canvas.drawText("Item Name", 170f, yPos, tableHeaderPaint)
        canvas.drawText("Rate", 250f, yPos, tableHeaderPaint)
        canvas.drawText("Qty", 330f, yPos, tableHeaderPaint)
        canvas.drawText("Discount", 410f, yPos, tableHeaderPaint)
        canvas.drawText("Net Amount", 490f, yPos, tableHeaderPaint)
        
        // The first row's baseline is 40 pt below the header, which is 290 in the no-email case.
        yPos += 40f
        
        // Table items
        val tablePaint = Paint().apply {
            color = blackColor
            textSize = smallSize
            textAlign = Paint.Align.CENTER
        }
        
        // Each row is a 30 pt box centred on its baseline, and yPos steps by 30, so borders of
        // adjacent rows meet. An empty items list draws no rows. Rows never move to a second
        // page: the page is made tall enough for them.
        memo.items.forEach { item ->
            // Draw table row background
            val rowBgPaint = Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(50f, yPos - 15f, 50f + 80f * 6, yPos + 15f, rowBgPaint)
            
            // Draw table row border
            val borderPaint = Paint().apply {
                color = blackColor
                style = Paint.Style.STROKE
                strokeWidth = 1f
            }
            canvas.drawRect(50f, yPos - 15f, 50f + 80f * 6, yPos + 15f, borderPaint)
            
            // Draw table row content
            canvas.drawText(item.serialNo.toString(), 90f, yPos, tablePaint)
            // The item name is left-aligned from x=55, so the shared paint switches to LEFT and
            // then back to CENTER; without the reset, the next row's serial number would be drawn
            // left-aligned.
            tablePaint.textAlign = Paint.Align.LEFT
            canvas.drawText(item.itemName, 55f, yPos, tablePaint)
            tablePaint.textAlign = Paint.Align.CENTER
            // String.format here uses the default locale, so the decimal separator follows the
            // device settings.
            canvas.drawText("%.2f".format(item.rate), 250f, yPos, tablePaint)
            canvas.drawText(item.qty.toString(), 330f, yPos, tablePaint)
            canvas.drawText("%.2f".format(item.discount), 410f, yPos, tablePaint)
            canvas.drawText("%.2f".format(item.netAmount), 490f, yPos, tablePaint)
            
            yPos += 30f
        }
        
        // This adds a gap after the last row, so with n items and no email the summary starts at
        // 320 + 30n.
        yPos += 30f
        
        // Summary section
        val summaryPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.RIGHT
        }
        
        // Summary lines are right-aligned to x=350, so they end inside the table's 50–530 span.
        canvas.drawText("Gross Amount: ${"%.2f".format(memo.grossAmount)}", 350f, yPos, summaryPaint)
        yPos += 25f
        canvas.drawText("Total Discount: ${"%.2f".format(memo.totalDiscount)}", 350f, yPos, summaryPaint)
        yPos += 25f
        
        val totalPaint = Paint().apply {
            color = blackColor
            textSize = headerSize
            isFakeBoldText = true
            textAlign = Paint.Align.RIGHT
        }
        canvas.drawText("Net Payable: ${"%.2f".format(memo.netPayable)}", 350f, yPos, totalPaint)
        
        yPos += 50f
        
        // Thank you message
        val thankYouPaint = Paint().apply {
            color = blackColor
            textSize = normalSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Thank you for connected us", 297.5f, yPos, thankYouPaint)
        
        // Footer credit
        val poweredByPaint = Paint().apply {
            color = grayColor
            textSize = smallSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Powered by Northwind Labs", 297.5f, yPos + 25f, poweredByPaint)
        // The footer baseline is returned; the caller adds a 30 pt margin to it when sizing the
        // page.
        return yPos + 25f
    }
    
    /** Returns the y of the last line drawn. */
    private fun drawPosContent(canvas: android.graphics.Canvas, memo: SalesMemo): Float {
        // Receipt content starts 30 pt from the top; unlike the A4 layout, a logo here pushes
        // everything below it down.
        var yPos = 30f
        
        // Shop details
        val shopName = shopInfoManager.getShopName()
        val shopAddress = shopInfoManager.getShopAddress()
        val shopMobile = shopInfoManager.getShopMobile()
        val shopLogo = shopInfoManager.getShopLogo()
        
        // Draw shop logo if available (POS optimized)
        if (!shopLogo.isNullOrEmpty()) {
            val logoHelper = LogoHelper(context)
            val logoBitmap = logoHelper.getPosLogoBitmap(shopLogo)
            logoBitmap?.let { bitmap ->
                val logoX = (226f / 2) - (bitmap.width / 2f) // Center the logo
                canvas.drawBitmap(bitmap, logoX, yPos, null)
                // The logo height plus 10 pt shifts all later lines down and therefore adds to the
                // measured page height.
                yPos += bitmap.height + 10f
            }
        }
        
        // Header
        val headerPaint = Paint().apply {
            color = blackColor
            textSize = 10f
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(shopName, 113f, yPos, headerPaint)
        
        yPos += 12f
        val subHeaderPaint = Paint().apply {
            color = blackColor
            textSize = 8f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("For Order Purpose Only", 113f, yPos, subHeaderPaint)
        
        // Without a logo, the name sits at 30, the subtitle at 42, and the info rows start at 82.
        yPos += 40f
        
        // Order info section
        val infoPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            textAlign = Paint.Align.LEFT
        }
        
        // Get salesman info
        val salesmanInfo = userManager.getSalesmanInfo()
        
        // Order info in two columns
        canvas.drawText("Shop: $shopName", 10f, yPos, infoPaint)
        canvas.drawText("SalesMan: ${salesmanInfo.name}", 120f, yPos, infoPaint)
        yPos += 15f
        canvas.drawText("Shop Mobile: $shopMobile", 10f, yPos, infoPaint)
        canvas.drawText("SalesMan ID: ${salesmanInfo.id}", 120f, yPos, infoPaint)
        yPos += 15f
        canvas.drawText("Order No: ${memo.memoNumber}", 10f, yPos, infoPaint)
        canvas.drawText("Shop Address: ${shopAddress}", 120f, yPos, infoPaint)
        yPos += 15f
        canvas.drawText("Order Date: ${memo.date}", 10f, yPos, infoPaint)
        canvas.drawText("Dealer: RIVERSIDE WAREHOUSE", 120f, yPos, infoPaint)
        yPos += 15f
        canvas.drawText("Delivery Date: ${memo.date}", 10f, yPos, infoPaint)
        canvas.drawText("Dealer Mobile:", 120f, yPos, infoPaint)
        
        yPos += 30f
        
        // Table header
        val tableHeaderPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        
        // Six 35 pt columns run from x=10 to 220, centred at 27.5, 62.5 and so on up to 202.5.
        canvas.drawText("SI", 27.5f, yPos, tableHeaderPaint)
        canvas.drawText("Item Name", 62.5f, yPos, tableHeaderPaint)
        canvas.drawText("Rate", 97.5f, yPos, tableHeaderPaint)
        canvas.drawText("Qty", 132.5f, yPos, tableHeaderPaint)
        canvas.drawText("Dis", 167.5f, yPos, tableHeaderPaint)
        canvas.drawText("Amount", 202.5f, yPos, tableHeaderPaint)
        
        yPos += 20f
        
        // Table items
        val itemPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            textAlign = Paint.Align.CENTER
        }
        
        memo.items.forEach { item ->
            canvas.drawText(item.serialNo.toString(), 27.5f, yPos, itemPaint)
            itemPaint.textAlign = Paint.Align.LEFT
            // The item name is left-aligned at x=12, and the next line restores CENTER so the
            // following row's serial number stays centred.
            canvas.drawText(item.itemName, 12f, yPos, itemPaint)
            itemPaint.textAlign = Paint.Align.CENTER
            canvas.drawText("%.2f".format(item.rate), 97.5f, yPos, itemPaint)
            // Quantity is printed with a fixed -0 suffix, so qty 3 shows as 3-0.
            canvas.drawText("${item.qty}-0", 132.5f, yPos, itemPaint)
            canvas.drawText("%.2f".format(item.discount), 167.5f, yPos, itemPaint)
            // This column is computed as rate × qty, so 12.50 × 4 prints 50.00; it does not read
            // item.netAmount, which the A4 table uses.
            canvas.drawText("%.2f".format(item.rate * item.qty), 202.5f, yPos, itemPaint)
            yPos += 15f
        }
        
        yPos += 20f
        
        // Summary section
        val summaryPaint = Paint().apply {
            color = blackColor
            textSize = tinySize
            textAlign = Paint.Align.RIGHT
        }
        
        // Totals come from the memo's own fields and are right-aligned at x=216, 10 pt in from the
        // right edge.
        canvas.drawText("Total Amount = ${"%.2f".format(memo.grossAmount)}", 216f, yPos, summaryPaint)
        yPos += 15f
        canvas.drawText("Total Discount = ${"%.2f".format(memo.totalDiscount)}", 216f, yPos, summaryPaint)
        yPos += 15f
        // The EXC and VAT lines are fixed text and are not computed from the memo.
        canvas.drawText("Total EXC = 0.00", 216f, yPos, summaryPaint)
        yPos += 15f
        canvas.drawText("Total VAT = 0.00", 216f, yPos, summaryPaint)
        yPos += 15f
        
        val totalPaint = Paint().apply {
            color = blackColor
            textSize = smallSize
            isFakeBoldText = true
            textAlign = Paint.Align.RIGHT
        }
        
        canvas.drawText("Payable Amount = ${"%.2f".format(memo.netPayable)}", 216f, yPos, totalPaint)
        // Trace without a logo: the first item sits at 192, and n items return 272 + 15n, so the
        // page is max(842, 302 + 15n); 36 items fit, and 37 give 857.
        return yPos
    }
    
    /**
     * onImageGenerated is called from inside generateA4PdfMemo's callback, so it runs
     * synchronously before this method returns.
     */
    fun generateMemoImage(memo: SalesMemo, onImageGenerated: (File) -> Unit) {
        try {
            val tempPdfFile = File(myDirectory, "temp_${System.currentTimeMillis()}.pdf")
            generateA4PdfMemo(memo) { pdfFile ->
                // Hands back the A4 PDF itself; no image conversion is done
                if (pdfFile.exists()) {
                    onImageGenerated(pdfFile)
                } else {
                    // generateA4PdfMemo passes either a written PDF or a written error .txt, and
                    // both exist at that point, so this branch runs only if the file is no longer
                    // there.
                    val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
                    errorFile.writeText("Image generation failed")
                    onImageGenerated(errorFile)
                }
            }
        } catch (e: Exception) {
            // This catch receives whatever generateA4PdfMemo lets out, such as exceptions thrown
            // from the lambda above, including those thrown by onImageGenerated.
            e.printStackTrace()
            val errorFile = File(myDirectory, "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("Image generation failed: ${e.message}")
            onImageGenerated(errorFile)
        }
    }
}
