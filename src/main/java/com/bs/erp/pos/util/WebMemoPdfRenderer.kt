/*
 * Renders a sales memo into a one-page PDF file, either as a narrow thermal-roll page or as an A4
 * page. Each public entry point runs its layout function twice. The first pass only measures how
 * far down the content reaches, and the second draws onto a real PDF page whose height comes from
 * that measurement. The layout functions keep a running y coordinate and call small helpers that
 * draw one row and return the new y, so the order of calls is the order on paper. writePdf owns
 * the PdfDocument lifecycle and turns any exception into a false result.
 */
package com.bs.erp.pos.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the sales memo (thermal roll or A4) directly with [Canvas] onto a
 * [PdfDocument] and writes it to a file.
 */
object WebMemoPdfRenderer {

    /** Thermal roll width (~226 pt ≈ 80 mm), height fitted to the content. */
    fun renderThermal(
        data: ReceiptData,
        outFile: File,
        logo: Bitmap? = null,
        barcode: Bitmap? = null,
    ): Boolean {
        // With a 10 pt margin on each side, content spans x 10 to 216 and is centered at 113; the
        // fixed column positions in layoutThermal assume this width.
        val w = 226
        // Passing a null canvas makes every draw call a no-op while y still advances, so this
        // returns the content height without drawing; 18 pt is added as the bottom margin.
        val h = (layoutThermal(null, data, 10f, w - 10f, logo, barcode) + 18f).toInt()
        // The drawing pass must get exactly the same arguments as the measuring pass, or the drawn
        // content will not match the measured page height.
        return writePdf(outFile, w, h) { c -> layoutThermal(c, data, 10f, w - 10f, logo, barcode) }
    }

    /** A4 portrait (595×842 pt, taller when the content needs it). */
    fun renderA4(
        data: ReceiptData,
        outFile: File,
        logo: Bitmap? = null,
        barcode: Bitmap? = null,
    ): Boolean {
        // The 40 pt margins leave a content band from x 40 to 555, which is 515 pt wide.
        val w = 595
        // A4 is 842 pt high; a longer memo gets a taller page. As for thermal, a first pass onto a
        // scratch canvas measures the height, plus a 40 pt bottom margin.
        val h = max(842, (layoutA4(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), data, 40f, w - 40f, logo, barcode) + 40f).toInt())
        // layoutA4 takes a non-null Canvas, which is why the measuring pass above draws onto a 1×1
        // bitmap instead of passing null.
        return writePdf(outFile, w, h) { c -> layoutA4(c, data, 40f, w - 40f, logo, barcode) }
    }

    /**
     * The caller's draw lambda receives the page canvas. The result is true only if the written
     * file exists and is non-empty.
     */
    private fun writePdf(outFile: File, widthPt: Int, heightPt: Int, draw: (Canvas) -> Unit): Boolean {
        // Keeps the page at least 80 pt tall even when the measured height is tiny or zero.
        val safeH = max(heightPt, 80)
        val doc = PdfDocument()
        return try {
            val page = doc.startPage(PdfDocument.PageInfo.Builder(widthPt, safeH, 1).create())
            // PDF pages start transparent, so a white fill gives a solid background under the
            // memo.
            page.canvas.drawColor(Color.WHITE)
            // The page is finished even if drawing throws; otherwise the later close would run
            // with a page still open.
            try { draw(page.canvas) } finally { doc.finishPage(page) }
            // Creates any missing parent folders. If this fails, the stream below throws, and the
            // catch returns false.
            outFile.parentFile?.mkdirs()
            FileOutputStream(outFile).use { doc.writeTo(it) }
            // Checks the file on disk instead of trusting that writeTo returned, so an empty
            // output counts as failure.
            outFile.exists() && outFile.length() > 0
        } catch (e: Exception) {
            // Every exception from the page, the draw lambda or the file write ends here and is
            // reported only through the false return.
            Log.e("WebMemoPdfRenderer", "PDF render failed: ${e.message}", e)
            false
        } finally {
            // The document is closed on both the success and the failure path.
            doc.close()
        }
    }

    /**
     * All currency formatting is delegated to ReceiptMedia, so both layouts show amounts the same
     * way.
     */
    private fun money(currency: String, n: Double) = ReceiptMedia.money(currency, n)
    /**
     * Trailing zeros are dropped, then a dangling dot or comma. For example, 5.0 becomes "5.00", then "5",
     * and 7.5 becomes "7.50", then "7.5".
     */
    private fun trimPct(p: Double): String = "%.2f".format(p).trimEnd('0').trimEnd('.', ',')

    /**
     * Greedy word wrap measured with the given paint's current text size, so callers must set the
     * size before calling. For example, if "Blue cotton" fits but "Blue cotton shirt" does not,
     * the result is ["Blue cotton", "shirt"].
     */
    private fun wrap(text: String, paint: Paint, maxWidth: Float): List<String> {
        // A blank text still yields one empty line, so callers can always take first() and count
        // at least one line.
        if (text.isBlank()) return listOf("")
        val words = text.trim().split(Regex("\\s+"))
        val lines = mutableListOf<String>()
        var cur = ""
        for (w in words) {
            val next = if (cur.isEmpty()) w else "$cur $w"
            // A word is accepted onto an empty line even when it is wider than maxWidth, so an
            // overlong single word is never split and may overflow its column.
            if (paint.measureText(next) <= maxWidth || cur.isEmpty()) cur = next
            else {
                lines.add(cur)
                cur = w
            }
        }
        if (cur.isNotEmpty()) lines.add(cur)
        // Runs of whitespace, including newlines, collapse into single spaces between words.
        return if (lines.isEmpty()) listOf("") else lines
    }

    /** Draws [bmp] centered at [centerX] within [maxW]×[maxH]. Returns drawn height. */
    private fun drawBitmapCentered(
        c: Canvas?, bmp: Bitmap, centerX: Float, top: Float, maxW: Float, maxH: Float,
    ): Float {
        // The scale is capped at 1, so small images are shrunk to fit but never enlarged. For
        // example, a 144×48 logo in a 72×48 box scales by 0.5 to 72×24 and returns 24.
        val scale = min(maxW / bmp.width, maxH / bmp.height).coerceAtMost(1f)
        val dw = bmp.width * scale
        val dh = bmp.height * scale
        val rect = RectF(centerX - dw / 2f, top, centerX + dw / 2f, top + dh)
        // With a null canvas nothing is drawn, but the scaled height is still returned for the
        // measuring pass.
        c?.drawBitmap(bmp, null, rect, null)
        return dh
    }

    // ── Thermal ─────────────────────────────────────────────────────────────

    private fun layoutThermal(
        c: Canvas?, d: ReceiptData, left: Float, right: Float, logo: Bitmap?, barcode: Bitmap?,
    ): Float {
        // When c is null, the whole function only measures; every y step below is identical in
        // both passes.
        val centerX = (left + right) / 2f
        var y = 16f

        // These paints are shared with the helpers, which overwrite their text size and alignment.
        // Each draw therefore sets both first instead of relying on earlier state.
        val txtBold = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK; typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        }
        val txt = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK; typeface = Typeface.MONOSPACE
        }
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK; strokeWidth = 0.7f; style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(3f, 2f), 0f)
        }

        if (logo != null) {
            // The logo fits within 72×48 pt, followed by a 6 pt gap.
            y += drawBitmapCentered(c, logo, centerX, y, 72f, 48f) + 6f
        }
        // Blank or null header fields are skipped entirely, so they take no vertical space.
        d.companyName?.takeIf { it.isNotBlank() }?.let { y = centerText(c, it, centerX, y, left, right, txtBold, 12f) }
        y = drawRule(c, y, left, right, line)
        d.shopName?.takeIf { it.isNotBlank() }?.let { y = centerText(c, it, centerX, y, left, right, txtBold, 10f) }
        d.shopAddress?.takeIf { it.isNotBlank() }?.let { y = centerText(c, it, centerX, y, left, right, txt, 8f) }
        d.shopMobile?.takeIf { it.isNotBlank() }?.let { y = centerText(c, "Phone: $it", centerX, y, left, right, txt, 8f) }
        d.companyRegistrationNumber?.takeIf { it.isNotBlank() }?.let { y = centerText(c, "Reg. No: $it", centerX, y, left, right, txt, 8f) }
        d.companyVatNo?.takeIf { it.isNotBlank() }?.let { y = centerText(c, "VAT No: $it", centerX, y, left, right, txt, 8f) }
        y = drawRule(c, y, left, right, line)

        // With the usual 10 pt left margin this is 82 pt, so item names wrap at x 92, 8 pt before
        // the right edge of the Qty column at x 100.
        val labelW = 100f - left - 8f

        val salesman = d.salesman?.takeIf { it.isNotBlank() } ?: "—"
        y = drawLabelValue(c, "Sales by :", salesman, y, left, right, txt, txtBold, 9f)

        y = drawRule(c, y, left, right, line)
        y = drawLabelValue(c, "Invoice No :", d.invoiceNumber, y, left, right, txt, txtBold, 9f)
        y = drawLabelValue(c, "Date :", d.date, y, left, right, txt, txtBold, 9f)
        y = drawLabelValue(c, "Time :", d.time, y, left, right, txt, txtBold, 9f)

        val custName = d.customerName
        val custPhone = d.customerPhone
        // The customer block appears only if a name or a phone is present. A phone without a name
        // still shows a Customer row with a dash.
        if (!custName.isNullOrBlank() || !custPhone.isNullOrBlank()) {
            y = drawLabelValue(c, "Customer :", custName?.takeIf { it.isNotBlank() } ?: "—", y, left, right, txt, txtBold, 9f)
            custPhone?.takeIf { it.isNotBlank() }?.let {
                y = drawLabelValue(c, "Cust. Phone :", it, y, left, right, txt, txtBold, 9f)
            }
        }

        y = drawRule(c, y, left, right, line)

        // These right-edge x positions are absolute values fitted to the 226 pt thermal width, not
        // derived from left and right.
        val qtyR = 100f; val priceR = 158f
        txtBold.textSize = 9f; y += 11f
        txtBold.textAlign = Paint.Align.LEFT
        c?.drawText("Item", left, y, txtBold)
        txtBold.textAlign = Paint.Align.RIGHT
        c?.drawText("Qty", qtyR, y, txtBold)
        c?.drawText("Price", priceR, y, txtBold)
        c?.drawText("Total", right, y, txtBold)
        y = drawRule(c, y, left, right, line)

        txt.textSize = 8.5f
        // Each item row moves down 12.5 pt. Quantity, unit price and net total sit on the first
        // name line, and each extra wrapped line adds 10.5 pt.
        for (it in d.items) {
            val name = it.name
            txt.textAlign = Paint.Align.LEFT
            val nameLines = wrap(name, txt, labelW)
            y += 12.5f
            txt.textAlign = Paint.Align.LEFT
            c?.drawText(nameLines.first(), left, y, txt)
            txt.textAlign = Paint.Align.RIGHT
            c?.drawText(it.quantity.toString(), qtyR, y, txt)
            c?.drawText(money(d.currency, it.unitPrice), priceR, y, txt)
            c?.drawText(money(d.currency, it.net), right, y, txt)
            // Remaining wrapped name lines (left aligned only)
            txt.textAlign = Paint.Align.LEFT
            for (extra in 1 until nameLines.size) { y += 10.5f; c?.drawText(nameLines[extra], left, y, txt) }
        }

        y = drawRule(c, y, left, right, line)
        y = drawLabelValue(c, "Subtotal", money(d.currency, d.subtotal), y, left, right, txt, txtBold, 9f)
        // The 1e-5 threshold treats zero and rounding noise as absent, so such a row is omitted.
        if (d.otherDiscount > 1e-5) {
            y = drawLabelValue(c, "Discount", ReceiptMedia.moneyNeg(d.currency, d.otherDiscount), y, left, right, txt, txtBold, 9f)
        }
        if (d.loyaltyRedeemAmount > 1e-5) {
            y = drawLabelValue(c, "Loyalty discount", ReceiptMedia.moneyNeg(d.currency, d.loyaltyRedeemAmount), y, left, right, txt, txtBold, 9f)
        }
        if (d.vatAmount > 1e-5) {
            // The percentage is printed only when known. For example, 7.5 gives "VAT (7.5%)",
            // while a VAT amount with a zero percent shows just "VAT".
            val vatLabel = if (d.vatPercent > 0.0) "VAT (${trimPct(d.vatPercent)}%)" else "VAT"
            y = drawLabelValue(c, vatLabel, money(d.currency, d.vatAmount), y, left, right, txt, txtBold, 9f)
        }
        y = drawRule(c, y, left, right, line)
        y = drawLabelValue(c, "Grand Total", money(d.currency, d.grandTotal), y, left, right, txt, txtBold, 10f, bold = true)
        y = drawLabelValue(c, ReceiptData.paidLabel(d.paymentMethod, d.hasSettlement),
            money(d.currency, d.received), y, left, right, txt, txtBold, 9f)
        // The Applied row appears only when there is a settlement, which also changes the paid-row
        // label above.
        if (d.hasSettlement) y = drawLabelValue(c, "Applied", money(d.currency, d.applied), y, left, right, txt, txtBold, 9f)
        y = drawLabelValue(c, "Change", money(d.currency, d.change), y, left, right, txt, txtBold, 9f)

        if (d.showLoyalty) {
            y = drawRule(c, y, left, right, line)
            y = drawLabelValue(c, "Previous points", LoyaltyCalculator.format(d.previousPoints), y, left, right, txt, txtBold, 9f)
            if (d.redeemedPoints > 0.0) {
                y = drawLabelValue(c, "Redeemed points", "-" + LoyaltyCalculator.format(d.redeemedPoints), y, left, right, txt, txtBold, 9f)
            }
            y = drawLabelValue(c, "Today points", LoyaltyCalculator.format(d.todayPoints), y, left, right, txt, txtBold, 9f)
            // The balance is computed here rather than taken from the data. For example, 120
            // previous, 20 redeemed and 15 today gives 115.
            val balance = d.previousPoints - d.redeemedPoints + d.todayPoints
            y = drawLabelValue(c, "Points balance", LoyaltyCalculator.format(balance), y, left, right, txt, txtBold, 9f, bold = true)
        }

        y = drawRule(c, y, left, right, line)
        y = centerText(c, "Thank You! Visit Again", centerX, y, left, right, txt, 9f)
        y = centerText(c, "Please check your product against the invoice before leaving the shop to ensure everything is correct.",
            centerX, y, left, right, txt, 7.5f)

        if (barcode != null) {
            y += 8f
            // The barcode may use the full content width, 206 pt at the usual margins, but is
            // capped at 44 pt tall.
            y += drawBitmapCentered(c, barcode, centerX, y, right - left, 44f) + 4f
        }

        // A separate paint is used so the centered, gray small print does not disturb the shared
        // text paints.
        val footer = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.DKGRAY; typeface = Typeface.MONOSPACE; textSize = 7f
            textAlign = Paint.Align.CENTER
        }
        y += 11f
        c?.drawText("Powered by: Northwind Softworks", centerX, y, footer)
        y += 10f
        c?.drawText("call for a demo: 01700000000", centerX, y, footer)

        y = drawRule(c, y, left, right, line)
        // Adds a little space below the final rule. renderThermal adds 18 pt more on top of this
        // returned value.
        return y + 8f
    }

    private fun centerText(
        c: Canvas?, text: String, centerX: Float, y: Float, left: Float, right: Float, paint: Paint, size: Float,
    ): Float {
        var yy = y
        paint.textSize = size
        paint.textAlign = Paint.Align.CENTER
        wrap(text, paint, right - left).forEach {
            yy += size + 2f
            c?.drawText(it, centerX, yy, paint)
        }
        return yy
    }

    /**
     * A rule always costs 8 pt: the line is drawn 6 pt down, with 2 pt of space below it.
     */
    private fun drawRule(c: Canvas?, y: Float, left: Float, right: Float, line: Paint): Float {
        var yy = y
        yy += 6f
        c?.drawLine(left, yy, right, yy, line)
        return yy + 2f
    }

    /**
     * The label is always drawn in the regular paint at the left edge. The value is right-aligned
     * at the right edge, in bold only when bold is true. The row advances size + 4.
     */
    private fun drawLabelValue(
        c: Canvas?, label: String, value: String, y: Float, left: Float, right: Float,
        txt: Paint, txtBold: Paint, size: Float, bold: Boolean = false,
    ): Float {
        var yy = y
        yy += size + 4f
        txt.textSize = size
        txt.textAlign = Paint.Align.LEFT
        c?.drawText(label, left, yy, txt)
        val p = if (bold) txtBold else txt
        p.textSize = size
        p.textAlign = Paint.Align.RIGHT
        c?.drawText(value, right, yy, p)
        return yy
    }

    // ── A4 ───────────────────────────────────────────────────────────────────

    private fun layoutA4(
        c: Canvas, d: ReceiptData, left: Float, right: Float, logo: Bitmap?, barcode: Bitmap?,
    ): Float {
        // Unlike the thermal layout, this one always draws onto a real canvas; only the caller
        // decides whether that canvas is a scratch bitmap or the page.
        val centerX = (left + right) / 2f
        val dark = Color.rgb(0x21, 0x25, 0x29)
        val muted = Color.rgb(0x6c, 0x75, 0x7d)
        val label = Color.rgb(0x49, 0x50, 0x57)
        val border = Color.rgb(0xde, 0xe2, 0xe6)
        val zebra = Color.rgb(0xf8, 0xf9, 0xfa)

        val company = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dark; typeface = Typeface.DEFAULT_BOLD
        }
        val body = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dark; typeface = Typeface.DEFAULT
        }
        val sub = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = muted; typeface = Typeface.DEFAULT
        }
        val bold = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = label; typeface = Typeface.DEFAULT_BOLD
        }
        val whiteBold = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE; typeface = Typeface.DEFAULT_BOLD
        }
        val fillP = Paint().apply {
            style = Paint.Style.FILL
        }
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = border; style = Paint.Style.STROKE; strokeWidth = 1f
        }

        // y0 is the top of the header block. x becomes the left edge of the company text, which
        // moves right when a logo is drawn.
        var y0 = 52f
        var x = left
        // Logo
        if (logo != null) {
            val maxW = 90f; val maxH = 56f
            // Same scale rule as drawBitmapCentered (fit within 90×56, never enlarge), but
            // left-aligned. The text starts 14 pt right of the logo.
            val scale = min(maxW / logo.width, maxH / logo.height).coerceAtMost(1f)
            val dw = logo.width * scale; val dh = logo.height * scale
            c.drawBitmap(logo, null, RectF(left, y0, left + dw, y0 + dh), null)
            x = left + dw + 14f
        }

        // Company info (left of header)
        var y = y0
        company.textSize = 17f
        company.textAlign = Paint.Align.LEFT
        // The company name line is always drawn and always reserves 18 pt, even when the name is
        // null.
        c.drawText(d.companyName ?: "", x, y + 14f, company)
        y += 18f

        d.shopName?.takeIf { it.isNotBlank() }?.let {
            y += 16f
            company.textSize = 11.5f; company.textAlign = Paint.Align.LEFT
            c.drawText(it, x, y, company)
        }
        d.shopAddress?.takeIf { it.isNotBlank() }?.let {
            y += 13f
            sub.textSize = 9.5f; sub.textAlign = Paint.Align.LEFT
            c.drawText(it, x, y, sub)
        }
        d.shopMobile?.takeIf { it.isNotBlank() }?.let {
            y += 12f; sub.textSize = 9.5f; sub.textAlign = Paint.Align.LEFT
            c.drawText("Phone: $it", x, y, sub)
        }
        d.companyRegistrationNumber?.takeIf { it.isNotBlank() }?.let {
            y += 12f; sub.textSize = 9.5f; sub.textAlign = Paint.Align.LEFT
            c.drawText("Reg. No: $it", x, y, sub)
        }
        d.companyVatNo?.takeIf { it.isNotBlank() }?.let {
            y += 12f; sub.textSize = 9.5f; sub.textAlign = Paint.Align.LEFT
            c.drawText("VAT No: $it", x, y, sub)
        }

        // Ensures the title starts below the logo when the text column is shorter than the logo's
        // 56 pt box.
        if (logo != null) y = maxOf(y, y0 + 56f)

        // Title
        y += 36f
        company.textSize = 18f
        company.textAlign = Paint.Align.CENTER
        c.drawText("Sales memo", centerX, y, company)
        y += 28f

        // Meta row (two columns)
        val mid = (left + right) / 2f + 6f
        // meta reads the enclosing y at call time, so y must be moved before each pair of calls.
        // The value starts 6 pt after the measured label width.
        fun meta(lFor: Paint, xx: Float, label: String, value: String) {
            lFor.textSize = 11f; lFor.textAlign = Paint.Align.LEFT
            c.drawText(label, xx, y, lFor)
            val lw = lFor.measureText(label) + 6f
            body.textSize = 11f; body.textAlign = Paint.Align.LEFT
            c.drawText(value, xx + lw, y, body)
        }
        meta(bold, left, "Invoice no.", d.invoiceNumber)
        meta(bold, mid, "Date", d.date)
        y += 18f
        meta(bold, left, "Time", d.time)
        val salesman = d.salesman?.takeIf { it.isNotBlank() } ?: "—"
        meta(bold, mid, "Sales by", salesman)
        y += 18f
        val custName = d.customerName?.takeIf { it.isNotBlank() } ?: "—"
        meta(bold, left, "Customer", custName)
        val custPhone = d.customerPhone
        if (!custPhone.isNullOrBlank()) {
            y += 18f
            meta(bold, left, "Customer phone", custPhone)
        }
        y += 24f

        // Item table with cell gridlines
        val w = right - left
        // The four columns are 46%, 18%, 18% and 18% of the width. With 515 pt that is about
        // 236.9, 92.7, 92.7 and 92.7, so the Total column starts at 82% of the width.
        val itemW = w * 0.46f
        val qtyW = w * 0.18f
        val priceW = w * 0.18f
        val colItemL = left
        val colQtyL = left + itemW
        val colPriceL = colQtyL + qtyW
        val colTotalL = colPriceL + priceW

        val headH = 26f
        fillP.color = dark
        c.drawRect(left, y, right, y + headH, fillP)
        whiteBold.textSize = 11f
        // The header text baseline is 4 pt below the middle of the 26 pt band, about where 11 pt
        // text looks vertically centered.
        var hy = y + headH / 2f + 4f
        whiteBold.textAlign = Paint.Align.LEFT
        c.drawText("Item", colItemL + 6f, hy, whiteBold)
        whiteBold.textAlign = Paint.Align.RIGHT
        c.drawText("Qty", colQtyL + qtyW - 6f, hy, whiteBold)
        c.drawText("Price", colPriceL + priceW - 6f, hy, whiteBold)
        c.drawText("Total", right - 6f, hy, whiteBold)
        // Header cell borders
        c.drawRect(left, y, right, y + headH, line)
        c.drawLine(colQtyL, y, colQtyL, y + headH, line)
        c.drawLine(colPriceL, y, colPriceL, y + headH, line)
        c.drawLine(colTotalL, y, colTotalL, y + headH, line)
        y += headH

        body.textSize = 11f
        val itemPad = 6f
        val maxNameW = itemW - itemPad * 2f
        for (it in d.items) {
            body.textAlign = Paint.Align.LEFT
            val nameLines = wrap(it.name, body, maxNameW)
            val lineH = 14f
            val rowTop = y
            // A row is 14 pt per name line plus 7 pt of padding above and below, at least 26 pt.
            // For example, one line gives 28 pt and two lines give 42 pt.
            val rowH = maxOf(26f, nameLines.size * lineH + 2 * 7f)
            val rowBot = y + rowH
            // Cell grid for this row
            c.drawRect(left, rowTop, right, rowBot, line)
            c.drawLine(colQtyL, rowTop, colQtyL, rowBot, line)
            c.drawLine(colPriceL, rowTop, colPriceL, rowBot, line)
            c.drawLine(colTotalL, rowTop, colTotalL, rowBot, line)
            // The first baseline sits 16 pt below the row top, and the numeric cells share that
            // baseline so they align with the first name line.
            var ty = rowTop + 7f + 9f
            body.textAlign = Paint.Align.LEFT
            // Inside this loop, line is the name string and shadows the border paint; the grid for
            // the row has already been drawn above.
            for (line in nameLines) { c.drawText(line, colItemL + itemPad, ty, body); ty += lineH }
            body.textAlign = Paint.Align.RIGHT
            c.drawText(it.quantity.toString(), colQtyL + qtyW - 6f, rowTop + 7f + 9f, body)
            c.drawText(money(d.currency, it.unitPrice), colPriceL + priceW - 6f, rowTop + 7f + 9f, body)
            c.drawText(money(d.currency, it.net), right - 6f, rowTop + 7f + 9f, body)
            y = rowBot
        }
        y += 18f

        // Totals summary with cell grid; the label column is shaded
        val sumLab = right - 300f
        val sumVal = right - 135f
        fun totalRow(label: String, value: String, bold: Boolean = false) {
            val rowH = 24f
            val rowTop = y
            val rowBot = y + rowH
            fillP.color = zebra
            c.drawRect(sumLab, rowTop, sumVal, rowBot, fillP)
            // Cell grid for this row
            c.drawRect(sumLab, rowTop, right, rowBot, line)
            c.drawLine(sumVal, rowTop, sumVal, rowBot, line)
            val midY = rowTop + rowH / 2f
            val ty = midY + 4f
            // This mutates the shared company or body paint, resetting its color and size for each
            // row. A bold row uses 13 pt and the others 11 pt.
            val paint = (if (bold) company else body).apply {
                color = dark; textSize = if (bold) 13f else 11f
            }
            paint.textAlign = Paint.Align.LEFT
            c.drawText(label, sumLab + 8f, ty, paint)
            paint.textAlign = Paint.Align.RIGHT
            c.drawText(value, right - 8f, ty, paint)
            y = rowBot
        }
        totalRow("Subtotal", money(d.currency, d.subtotal))
        if (d.otherDiscount > 1e-5) totalRow("Discount", ReceiptMedia.moneyNeg(d.currency, d.otherDiscount))
        if (d.loyaltyRedeemAmount > 1e-5) totalRow("Loyalty discount", ReceiptMedia.moneyNeg(d.currency, d.loyaltyRedeemAmount))
        if (d.vatAmount > 1e-5) {
            val vatLabel = if (d.vatPercent > 0.0) "VAT (${trimPct(d.vatPercent)}%)" else "VAT"
            totalRow(vatLabel, money(d.currency, d.vatAmount))
        }
        totalRow("Grand total", money(d.currency, d.grandTotal), bold = true)
        // The paid row's label comes from ReceiptData.paidLabel and depends on both the payment
        // method and whether there is a settlement.
        totalRow(ReceiptData.paidLabel(d.paymentMethod, d.hasSettlement), money(d.currency, d.received))
        if (d.hasSettlement) totalRow("Applied", money(d.currency, d.applied))
        totalRow("Change", money(d.currency, d.change))

        if (d.showLoyalty) {
            totalRow("Previous points", LoyaltyCalculator.format(d.previousPoints))
            if (d.redeemedPoints > 0.0) {
                totalRow("Redeemed points", "-" + LoyaltyCalculator.format(d.redeemedPoints))
            }
            totalRow("Today points", LoyaltyCalculator.format(d.todayPoints))
            // The same balance arithmetic as the thermal layout, so both formats show the same
            // points balance.
            val balance = d.previousPoints - d.redeemedPoints + d.todayPoints
            totalRow("Points balance", LoyaltyCalculator.format(balance), bold = true)
        }

        // Footer
        y += 30f
        sub.textSize = 10f; sub.textAlign = Paint.Align.CENTER
        c.drawText("Thank You! Visit Again", centerX, y, sub)
        y += 16f
        sub.textSize = 9f
        // The notice wraps to 80 pt narrower than the content, 435 pt on A4. Unlike centerText,
        // each line is drawn first and y advances 12 pt afterwards.
        wrap("Please check your product against the invoice before leaving the shop to ensure everything is correct.",
            sub, w - 80f).forEach {
            c.drawText(it, centerX, y, sub)
            y += 12f
        }

        if (barcode != null) {
            y += 6f
            // The barcode is capped at 280×56 pt and centered, with 6 pt above and 10 pt below.
            y += drawBitmapCentered(c, barcode, centerX, y, 280f, 56f) + 10f
        }
        sub.textSize = 9f
        c.drawText("Powered by: Northwind Softworks", centerX, y, sub)
        y += 14f
        c.drawText("call for a demo: 01700000000", centerX, y, sub)
        // Returns the baseline of the last footer line; renderA4 adds a 40 pt margin and never
        // uses a height below 842.
        return y
    }
}
