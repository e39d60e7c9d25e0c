/*
 * Renders one sale held in ReceiptData three ways: an A4 HTML page, a 300px-wide thermal HTML page
 * and a 48-column plain-text thermal receipt. All three follow the same order: company and shop
 * header, salesman and invoice details, customer, item table, subtotal with discounts and VAT,
 * then grand total, received, applied and change, optional loyalty points, and a fixed footer. The
 * HTML builders share esc, usableImg, vatLabel, receivedLabel and the money helpers. The text
 * builder lays out its lines with center, kv, pad and itemRow, sized by WIDTH and the four column
 * constants. The object holds no mutable state, and each call builds and returns a new string.
 */
package com.bs.erp.pos.util

import com.bs.erp.pos.utils.CurrencyUtils
import kotlin.math.max

/**
 * Builds printable HTML (thermal and A4) and plain-text thermal sales memos.
 */
object WebReceiptGenerator {

    /**
     * Characters per line of the plain-text receipt. rule, center and kv all fill or cap lines to
     * it, and NAME_W + QTY_W + PRICE_W + TOTAL_W (18 + 4 + 13 + 13) also add up to exactly 48.
     */
    private const val WIDTH = 48

    /**
     * The HTML builders pass the raw data.currency here, while buildThermalText first converts it
     * with CurrencyUtils.getThermalPrintableSymbol, so the same sale can show a different currency
     * marker in text than in HTML.
     */
    private fun money(currency: String?, value: Double): String =
        ReceiptMedia.money(currency, value)

    private fun moneyNeg(currency: String?, value: Double): String =
        ReceiptMedia.moneyNeg(currency, value)

    /**
     * Column widths for the text item table. There is no separator between columns, so an
     * 18-character name runs straight into the right-aligned quantity.
     */
    private const val NAME_W = 18
    private const val QTY_W = 4
    private const val PRICE_W = 13
    private const val TOTAL_W = 13

    /**
     * The ampersand is replaced first. If it came later, the entities produced by the other
     * replacements would be escaped a second time ("&lt;" becoming "&amp;lt;"). Null and empty
     * input both give "".
     */
    private fun esc(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
    }

    /**
     * A whole-number rate drops its decimals: 15.0 gives "VAT (15%)", while 7.5 gives "VAT
     * (7.5%)". A rate of zero or below gives plain "VAT".
     */
    private fun vatLabel(pct: Double): String =
        if (pct > 0) "VAT (${if (pct % 1.0 == 0.0) pct.toInt() else pct}%)" else "VAT"

    /**
     * The label of the "received" row depends on both the payment method and whether a settlement
     * applies, and it is worked out by ReceiptData.paidLabel.
     */
    private fun receivedLabel(data: ReceiptData): String =
        ReceiptData.paidLabel(data.paymentMethod, data.hasSettlement)

    private fun usableImg(src: String?): Boolean {
        if (src.isNullOrBlank()) return false
        return src.startsWith("http://") || src.startsWith("https://") || src.startsWith("data:")
    }

    /**
     * Returns an empty string for an unusable source, so the thermal footer simply has no barcode
     * block rather than a broken image.
     */
    private fun barcodeImg(src: String?): String {
        if (!usableImg(src)) return ""
        return "<div class=\"center barcode-wrap\"><img src=\"${esc(src)}\" alt=\"\" class=\"barcode\"></div>"
    }

    /**
     * The logo defaults to the company logo URL, and the barcode defaults to null, which leaves
     * the footer without a barcode. Each optional fragment is built into its own string first, and
     * empty strings leave no element in the page.
     */
    fun buildA4Html(
        data: ReceiptData,
        logoSrc: String? = data.companyLogoUrl,
        barcodeSrc: String? = null
    ): String {
        val currency = data.currency
        val logoHtml = if (usableImg(logoSrc)) {
            """<img src="${esc(logoSrc)}" alt="" class="a4-logo">"""
        } else ""

        // Each header line is emitted only when its field is non-blank, so a shop with no address,
        // phone, registration or VAT number collapses to just its name.
        val shopHeader = buildString {
            if (!data.shopName.isNullOrBlank()) {
                append("""<div class="a4-shop-line"><strong>${esc(data.shopName)}</strong></div>""")
            }
            if (!data.shopAddress.isNullOrBlank()) {
                append("""<div class="a4-muted">${esc(data.shopAddress)}</div>""")
            }
            if (!data.shopMobile.isNullOrBlank()) {
                append("""<div class="a4-muted">Phone: ${esc(data.shopMobile)}</div>""")
            }
            if (!data.companyRegistrationNumber.isNullOrBlank()) {
                append(
                    """<div class="a4-muted">Reg. No: ${esc(data.companyRegistrationNumber)}</div>"""
                )
            }
            if (!data.companyVatNo.isNullOrBlank()) {
                append("""<div class="a4-muted">VAT No: ${esc(data.companyVatNo)}</div>""")
            }
        }

        // Spans both grid columns like the customer row above it, and is emitted only when a phone
        // number is present.
        val customerPhoneRow = if (!data.customerPhone.isNullOrBlank()) {
            """<div class="a4-meta-span2"><span class="a4-meta-k">Customer phone</span> ${esc(data.customerPhone)}</div>"""
        } else ""

        // The Total column shows item.net, not quantity times unit price, so any per-line
        // adjustment already in net shows here. Quantity is interpolated as-is, without esc.
        val itemRows = StringBuilder()
        for (item in data.items) {
            itemRows.append(
                """
                <tr>
                    <td class="col-item">${esc(item.name)}</td>
                    <td class="col-n">${item.quantity}</td>
                    <td class="col-n">${money(currency, item.unitPrice)}</td>
                    <td class="col-n">${money(currency, item.net)}</td>
                </tr>
                """.trimIndent()
            )
        }

        // Adds up to two rows, for other discount and for loyalty redemption, each printed through
        // moneyNeg.
        val discountRows = discountA4Rows(data, currency)

        // The threshold of 0.00001 treats tiny floating-point leftovers as no VAT at all. A zero
        // or negative amount also hides the row.
        val vatRow = if (data.vatAmount > 0.00001) {
            """<tr><td>${vatLabel(data.vatPercent)}</td><td>${money(currency, data.vatAmount)}</td></tr>"""
        } else ""

        // Shown only for settlement sales, between the received and change rows.
        val appliedRow = if (data.hasSettlement) {
            """<tr><td>Applied</td><td>${money(currency, data.applied)}</td></tr>"""
        } else ""

        val loyaltyRows = loyaltyA4Rows(data)

        val barcodeSection = if (usableImg(barcodeSrc)) {
            """<img src="${esc(barcodeSrc)}" alt="" class="a4-barcode">"""
        } else ""

        // Escaping this fixed sentence leaves it as it is, since it contains none of the
        // characters esc replaces.
        val checkNote =
            esc("Please check your product against the invoice before leaving the shop to ensure everything is correct.")

        // Most template lines start at column 0, so trimIndent finds no common indent to remove
        // and only drops the leading and trailing blank lines. The interpolated fragments keep
        // their own spacing. Salesman and customer fall back to "—" only when null, so an
        // empty-string name prints an empty value.
        return """
<!DOCTYPE html>
<html lang="en">
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Sales memo - ${esc(data.invoiceNumber)} (A4)</title>
<style>
    * { box-sizing: border-box; }
    html, body { margin: 0; padding: 0; background: #fff; }
    .wrap-a4 { max-width: 210mm; margin: 0 auto; padding: 0; }
    .sheet-a4 { background: #fff; padding: 10mm; font-family: "Segoe UI", system-ui, -apple-system, sans-serif; font-size: 11px; line-height: 1.45; color: #212529; }
    .a4-doc-head { display: flex; gap: 14px; align-items: flex-start; margin-bottom: 14px; }
    .a4-logo { max-height: 56px; max-width: 120px; object-fit: contain; flex-shrink: 0; }
    .a4-doc-head-text { flex: 1; min-width: 0; }
    .a4-company { font-size: 17px; font-weight: 700; }
    .a4-shop-line { margin-top: 4px; }
    .a4-muted { color: #6c757d; font-size: 10px; }
    .a4-title { text-align: center; font-size: 18px; font-weight: 700; margin: 12px 0 14px; letter-spacing: 0.04em; }
    .a4-meta-grid { display: grid; grid-template-columns: 1fr 1fr; gap: 8px 20px; margin-bottom: 16px; }
    .a4-meta-span2 { grid-column: 1 / -1; }
    .a4-meta-k { color: #495057; font-weight: 600; margin-right: 6px; }
    .a4-items { width: 100%; border-collapse: collapse; margin-bottom: 14px; }
    .a4-items th, .a4-items td { border: 1px solid #dee2e6; padding: 8px 6px; vertical-align: top; }
    .a4-items thead th { background: #212529; color: #fff; font-weight: 600; text-align: left; }
    .a4-items .col-item { width: 46%; }
    .a4-items .col-n { text-align: right; white-space: nowrap; width: 18%; }
    .a4-totals-wrap { width: 100%; display: block; text-align: right; margin-bottom: 16px; }
    .a4-totals { width: 300px; margin-left: auto; border-collapse: collapse; }
    .a4-totals td { padding: 6px 10px; border: 1px solid #dee2e6; }
    .a4-totals td:first-child { background: #f8f9fa; font-weight: 500; width: 55%; }
    .a4-totals td:last-child { text-align: right; white-space: nowrap; }
    .a4-totals tr.a4-grand td { font-size: 13px; font-weight: 700; }
    .a4-footer { width: 100%; border: none; border-collapse: collapse; margin-top: 8px; }
    .a4-footer td { text-align: center; color: #6c757d; font-size: 10px; }
    .a4-thanks { margin: 4px 0; text-align: center; }
    .a4-note { width: 100%; max-width: none; margin: 8px 0; line-height: 1.4; text-align: center; }
    .a4-barcode { display: block; margin: 10px auto 8px; max-width: 280px; height: 56px; object-fit: contain; }
    .a4-powered { font-size: 9px; margin: 4px 0; text-align: center; }
    @page { size: A4; margin: 12mm; }
    @media print {
        html, body, .wrap-a4, .sheet-a4 { width: 100% !important; max-width: none !important; margin: 0 !important; }
        .a4-footer { width: 100% !important; }
        .a4-footer td, .a4-thanks, .a4-note, .a4-powered { text-align: center !important; width: 100% !important; }
        .a4-barcode { margin-left: auto !important; margin-right: auto !important; display: block !important; }
    }
</style>
</head>
<body>
<div class="wrap-a4">
    <div class="sheet-a4">
        <div class="a4-doc-head">
            $logoHtml
            <div class="a4-doc-head-text">
                ${if (data.companyName.isNullOrBlank()) "" else "<div class=\"a4-company\">${esc(data.companyName)}</div>"}
                $shopHeader
            </div>
        </div>

        <h1 class="a4-title">Sales memo</h1>

        <div class="a4-meta-grid">
            <div><span class="a4-meta-k">Invoice no.</span> ${esc(data.invoiceNumber)}</div>
            <div><span class="a4-meta-k">Date</span> ${esc(data.date)}</div>
            <div><span class="a4-meta-k">Time</span> ${esc(data.time)}</div>
            <div><span class="a4-meta-k">Sales by</span> ${esc(data.salesman ?: "—")}</div>
            <div class="a4-meta-span2"><span class="a4-meta-k">Customer</span> ${esc(data.customerName ?: "—")}</div>
            $customerPhoneRow
        </div>

        <table class="a4-items">
            <thead>
                <tr>
                    <th class="col-item">Item</th>
                    <th class="col-n">Qty</th>
                    <th class="col-n">Price</th>
                    <th class="col-n">Total</th>
                </tr>
            </thead>
            <tbody>
                $itemRows
            </tbody>
        </table>

        <div class="a4-totals-wrap">
        <table class="a4-totals">
            <tr><td>Subtotal</td><td>${money(currency, data.subtotal)}</td></tr>
            $discountRows
            $vatRow
            <tr class="a4-grand"><td>Grand total</td><td>${money(currency, data.grandTotal)}</td></tr>
            <tr><td>${receivedLabel(data)}</td><td>${money(currency, data.received)}</td></tr>
            $appliedRow
            <tr><td>Change</td><td>${money(currency, data.change)}</td></tr>
            $loyaltyRows
        </table>
        </div>

        <table class="a4-footer" width="100%" cellspacing="0" cellpadding="0">
            <tr>
                <td align="center" style="text-align:center;">
                    <div class="a4-thanks">Thank You! Visit Again</div>
                    <div class="a4-note">${checkNote}</div>
                    $barcodeSection
                    <div class="a4-powered">${esc("Powered by: Acme Retail Systems")}</div>
                    <div class="a4-powered">${esc("call for a demo: 555-0100")}</div>
                </td>
            </tr>
        </table>
    </div>
</div>
</body>
</html>
        """.trimIndent()
    }

    /**
     * Same data and row order as the A4 page, laid out for a 300px monospace strip: the header is
     * centred, details are label and value pairs, and totals use a two-column grid so long labels
     * wrap while amounts stay on one line.
     */
    fun buildThermalHtml(
        data: ReceiptData,
        logoSrc: String? = data.companyLogoUrl,
        barcodeSrc: String? = null
    ): String {
        val currency = data.currency
        val logoHtml = if (usableImg(logoSrc)) {
            """<img src="${esc(logoSrc)}" alt="" class="logo">"""
        } else ""

        // The same non-blank checks as the A4 header, but with centred thermal classes.
        val shopHeader = buildString {
            if (!data.shopName.isNullOrBlank()) {
                append("""<div class="center shop-name">${esc(data.shopName)}</div>""")
            }
            if (!data.shopAddress.isNullOrBlank()) {
                append("""<div class="center muted">${esc(data.shopAddress)}</div>""")
            }
            if (!data.shopMobile.isNullOrBlank()) {
                append("""<div class="center muted">Phone: ${esc(data.shopMobile)}</div>""")
            }
            if (!data.companyRegistrationNumber.isNullOrBlank()) {
                append(
                    """<div class="center muted">Reg. No: ${esc(data.companyRegistrationNumber)}</div>"""
                )
            }
            if (!data.companyVatNo.isNullOrBlank()) {
                append("""<div class="center muted">VAT No: ${esc(data.companyVatNo)}</div>""")
            }
        }

        // The customer block appears when either the name or the phone is present. With only a
        // phone, the name line still prints "—" because the name is null, unless the name is an
        // empty string, which prints empty.
        val customerRows = buildString {
            if (!data.customerName.isNullOrBlank() || !data.customerPhone.isNullOrBlank()) {
                append("""<div class="kv"><span class="k">Customer :</span><span class="v">${esc(data.customerName ?: "—")}</span></div>""")
                if (!data.customerPhone.isNullOrBlank()) {
                    append("""<div class="kv"><span class="k">Cust. Phone :</span><span class="v">${esc(data.customerPhone)}</span></div>""")
                }
            }
        }

        // Column widths of 40/11/24/25% are set in the CSS below with table-layout fixed. Names
        // may break anywhere, while amounts never wrap.
        val itemRows = StringBuilder()
        for (item in data.items) {
            itemRows.append(
                """
                <tr>
                    <td class="t-item">${esc(item.name)}</td>
                    <td class="t-qty">${item.quantity}</td>
                    <td class="t-price">${money(currency, item.unitPrice)}</td>
                    <td class="t-total">${money(currency, item.net)}</td>
                </tr>
                """.trimIndent()
            )
        }

        val discountRows = discountThermalRows(data, currency)

        // Same 0.00001 cut-off as the A4 builder, so the three renderings agree on when VAT is
        // shown.
        val vatRow = if (data.vatAmount > 0.00001) {
            """<div class="sum-row"><span class="lbl">${vatLabel(data.vatPercent)}</span><span class="amt">${money(currency, data.vatAmount)}</span></div>"""
        } else ""

        val appliedRow = if (data.hasSettlement) {
            """<div class="sum-row"><span class="lbl">Applied</span><span class="amt">${money(currency, data.applied)}</span></div>"""
        } else ""

        // When loyalty is enabled, the returned fragment starts with its own dashed rule. When it
        // is off, it is empty, so no extra rule appears.
        val loyaltyRows = loyaltyThermalHtml(data)

        // Unlike the A4 page, the thermal page wraps the barcode in a centred div through
        // barcodeImg.
        val barcodeSection = barcodeImg(barcodeSrc)

        // Like the A4 template, this one sits at column 0, so trimIndent only trims the
        // surrounding blank lines. The @page margin of 2mm with auto size lets the print dialog
        // follow the roll width.
        return """
<!DOCTYPE html>
<html lang="en">
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Sales memo - ${esc(data.invoiceNumber)}</title>
<style>
    * { box-sizing: border-box; }
    html, body { margin: 0; padding: 0; background: #fff; }
    .wrap { width: 300px; margin: 0 auto; padding: 0 6px; }
    .receipt { width: 100%; max-width: 300px; margin: 0 auto; font-family: "Courier New", Courier, monospace; font-size: 12px; line-height: 1.35; color: #000; background: #fff; padding: 10px 6px; overflow-x: hidden; }
    .center { text-align: center; }
    .bold { font-weight: bold; }
    .rule { border: none; border-top: 1px dashed #000; margin: 6px 0; }
    .logo { display: block; margin: 0 auto 6px; max-width: 100%; max-height: 56px; object-fit: contain; }
    .company-name { font-size: 13px; font-weight: bold; text-transform: uppercase; letter-spacing: 0.02em; }
    .shop-name { font-size: 12px; font-weight: bold; text-transform: uppercase; margin-top: 4px; }
    .muted { font-size: 11px; }
    .kv { display: flex; justify-content: space-between; gap: 8px; margin: 2px 0; }
    .kv .k { flex: 0 0 auto; }
    .kv .v { flex: 1; text-align: right; word-break: break-word; min-width: 0; }
    .items-table { width: 100%; max-width: 100%; table-layout: fixed; border-collapse: collapse; margin-top: 4px; }
    .items-table th, .items-table td { padding: 3px 2px; vertical-align: top; font-weight: normal; }
    .items-table thead th { font-weight: bold; border-bottom: 1px dashed #000; padding-bottom: 5px; }
    .items-table .t-item { width: 40%; text-align: left; word-break: break-word; overflow-wrap: anywhere; }
    .items-table .t-qty { width: 11%; text-align: right; white-space: nowrap; }
    .items-table .t-price { width: 24%; text-align: right; white-space: nowrap; }
    .items-table .t-total { width: 25%; text-align: right; white-space: nowrap; }
    .sum-row { display: grid; grid-template-columns: minmax(0, 1fr) auto; column-gap: 10px; align-items: baseline; margin: 3px 0; }
    .sum-row .lbl { min-width: 0; overflow-wrap: anywhere; }
    .sum-row .amt { justify-self: end; text-align: right; white-space: nowrap; }
    .sum-row.bold .lbl, .sum-row.bold .amt { font-weight: bold; }
    .footer { margin-top: 8px; text-align: center; font-size: 11px; }
    .footer-note { margin-top: 8px; font-size: 10px; line-height: 1.35; }
    .barcode-wrap { margin: 10px 0 6px; }
    .barcode { display: block; margin: 0 auto; width: 100%; max-width: 280px; height: 56px; object-fit: contain; }
    .footer-powered { margin-top: 8px; font-size: 10px; color: #333; }
    .footer-demo { font-size: 10px; color: #333; }
    @page { margin: 2mm; size: auto; }
</style>
</head>
<body>
<div class="wrap">
    <div class="receipt">
        $logoHtml
        ${if (data.companyName.isNullOrBlank()) "" else "<div class=\"center company-name\">${esc(data.companyName)}</div>"}
        <hr class="rule">
        $shopHeader
        <hr class="rule">
        <div class="kv"><span class="k">Sales by :</span><span class="v">${esc(data.salesman ?: "—")}</span></div>
        <hr class="rule">
        <div class="kv"><span class="k">Invoice No :</span><span class="v">${esc(data.invoiceNumber)}</span></div>
        <div class="kv"><span class="k">Date :</span><span class="v">${esc(data.date)}</span></div>
        <div class="kv"><span class="k">Time :</span><span class="v">${esc(data.time)}</span></div>
        $customerRows
        <hr class="rule">
        <table class="items-table">
            <thead>
                <tr>
                    <th class="t-item">Item</th>
                    <th class="t-qty">Qty</th>
                    <th class="t-price">Price</th>
                    <th class="t-total">Total</th>
                </tr>
            </thead>
            <tbody>
                $itemRows
            </tbody>
        </table>
        <hr class="rule">
        <div class="sum-row"><span class="lbl">Subtotal</span><span class="amt">${money(currency, data.subtotal)}</span></div>
        $discountRows
        $vatRow
        <hr class="rule">
        <div class="sum-row bold"><span class="lbl">Grand Total</span><span class="amt">${money(currency, data.grandTotal)}</span></div>
        <div class="sum-row"><span class="lbl">${receivedLabel(data)}</span><span class="amt">${money(currency, data.received)}</span></div>
        $appliedRow
        <div class="sum-row"><span class="lbl">Change</span><span class="amt">${money(currency, data.change)}</span></div>
        $loyaltyRows
        <hr class="rule">
        <div class="footer">
            <div>Thank You! Visit Again</div>
            <div class="footer-note">${esc("Please check your product against the invoice before leaving the shop to ensure everything is correct.")}</div>
            $barcodeSection
            <div class="footer-powered">${esc("Powered by: Acme Retail Systems")}</div>
            <div class="footer-demo">${esc("call for a demo: 555-0100")}</div>
        </div>
        <hr class="rule">
    </div>
</div>
</body>
</html>
        """.trimIndent()
    }

    // -----------------------------------------------------------------------
    // Plain-text thermal receipt
    // -----------------------------------------------------------------------

    private fun center(text: String): String {
        // Text longer than WIDTH keeps only its first 48 characters. Only left padding is added,
        // so lines carry no trailing spaces. For example, "Thank You! Visit Again" is 22
        // characters, giving (48 − 22) / 2 = 13 leading spaces.
        val t = if (text.length > WIDTH) text.substring(0, WIDTH) else text
        val pad = (WIDTH - t.length) / 2
        return " ".repeat(max(0, pad)) + t
    }

    /**
     * A line of 48 dashes used as the section divider.
     */
    private fun rule() = "-".repeat(WIDTH)

    /**
     * When key and value fit with at least one space between them, one line is returned, padded to
     * exactly WIDTH. For example, "Subtotal" (8 characters) with a 10-character value gets 30
     * spaces. Otherwise the key stands alone, and the value is word-wrapped to WIDTH with each
     * piece right-aligned by padStart. The key itself is never shortened.
     */
    private fun kv(key: String, value: String): List<String> {
        val gap = WIDTH - key.length - value.length
        return if (gap >= 1) {
            listOf(key + " ".repeat(gap) + value)
        } else {
            val lines = mutableListOf(key)
            ReceiptMedia.wrapWords(value, WIDTH).forEach { lines.add(it.padStart(WIDTH)) }
            lines
        }
    }

    /**
     * Cuts text down to width, keeping its leading characters, then pads it with spaces. Right
     * alignment puts the spaces first: pad("12", 4, true) gives "  12". After the cut, width −
     * length is never negative.
     */
    private fun pad(text: String, width: Int, right: Boolean = false): String {
        val t = if (text.length > width) text.substring(0, width) else text
        val pad = " ".repeat(width - t.length)
        return if (right) pad + t else t + pad
    }

    /**
     * Always yields a 48-character line. Each value longer than its column keeps only its leading
     * characters, so a long amount in the 13-character price or total column is cut short rather
     * than wrapped.
     */
    private fun itemRow(name: String, qty: String, price: String, total: String): String {
        return buildString {
            append(pad(name, NAME_W))
            append(pad(qty, QTY_W, true))
            append(pad(price, PRICE_W, true))
            append(pad(total, TOTAL_W, true))
        }
    }

    /**
     * Wraps to WIDTH first so that center never has to truncate, then centres each wrapped line on
     * its own.
     */
    private fun appendCentered(sb: StringBuilder, text: String) {
        for (line in ReceiptMedia.wrapWords(text, WIDTH)) {
            sb.append(center(line)).append('\n')
        }
    }

    /**
     * The name is wrapped to the 18-character column. Only the first piece carries quantity, price
     * and total, and later pieces are name-only lines padded to NAME_W. ifEmpty makes sure the
     * amounts still print even when wrapping yields no lines.
     */
    private fun appendItem(sb: StringBuilder, name: String, qty: String, price: String, total: String) {
        val wrapped = ReceiptMedia.wrapWords(name, NAME_W).ifEmpty { listOf("") }
        sb.append(itemRow(wrapped.first(), qty, price, total)).append('\n')
        for (i in 1 until wrapped.size) {
            sb.append(pad(wrapped[i], NAME_W)).append('\n')
        }
    }

    /** Builds a monospace text receipt, [WIDTH] characters per line. */
    fun buildThermalText(data: ReceiptData): String {
        // The text receipt uses a printable currency symbol instead of the raw code the HTML
        // builders pass to money. Each line is terminated with '\n', including the last one.
        val cur = CurrencyUtils.getThermalPrintableSymbol(data.currency)
        val sb = StringBuilder()

        if (!data.companyName.isNullOrBlank()) {
            // The company and shop names are upper-cased here, which matches the CSS
            // text-transform used on the thermal HTML page.
            appendCentered(sb, data.companyName!!.uppercase())
        }
        sb.append(rule()).append('\n')
        if (!data.shopName.isNullOrBlank()) {
            appendCentered(sb, data.shopName!!.uppercase())
        }
        if (!data.shopAddress.isNullOrBlank()) {
            appendCentered(sb, data.shopAddress!!)
        }
        if (!data.shopMobile.isNullOrBlank()) {
            appendCentered(sb, "Phone: ${data.shopMobile}")
        }
        if (!data.companyRegistrationNumber.isNullOrBlank()) {
            appendCentered(sb, "Reg. No: ${data.companyRegistrationNumber}")
        }
        if (!data.companyVatNo.isNullOrBlank()) {
            appendCentered(sb, "VAT No: ${data.companyVatNo}")
        }
        sb.append(rule()).append('\n')

        // Each kv call may return several lines when a value overflows WIDTH, so each result is
        // appended line by line.
        kv("Sales by :", data.salesman ?: "—").forEach { sb.append(it).append('\n') }
        sb.append(rule()).append('\n')
        kv("Invoice No :", data.invoiceNumber).forEach { sb.append(it).append('\n') }
        kv("Date :", data.date).forEach { sb.append(it).append('\n') }
        kv("Time :", data.time).forEach { sb.append(it).append('\n') }
        // The same show-if-either rule as the thermal HTML customer block.
        if (!data.customerName.isNullOrBlank() || !data.customerPhone.isNullOrBlank()) {
            kv("Customer :", data.customerName ?: "—").forEach { sb.append(it).append('\n') }
            if (!data.customerPhone.isNullOrBlank()) {
                kv("Cust. Phone :", data.customerPhone!!).forEach { sb.append(it).append('\n') }
            }
        }
        sb.append(rule()).append('\n')

        // The header reuses itemRow, so the column titles line up with the item lines: "Item"
        // left-aligned, the others right-aligned.
        sb.append(itemRow("Item", "Qty", "Price", "Total")).append('\n')
        for (item in data.items) {
            appendItem(
                sb,
                item.name,
                item.quantity.toString(),
                money(cur, item.unitPrice),
                money(cur, item.net)
            )
        }
        sb.append(rule()).append('\n')

        kv("Subtotal", money(cur, data.subtotal)).forEach { sb.append(it).append('\n') }
        appendDiscountText(sb, data, cur)
        // The same VAT cut-off as the HTML pages.
        if (data.vatAmount > 0.00001) {
            kv(vatLabel(data.vatPercent), money(cur, data.vatAmount)).forEach { sb.append(it).append('\n') }
        }
        sb.append(rule()).append('\n')
        kv("Grand Total", money(cur, data.grandTotal)).forEach { sb.append(it).append('\n') }
        kv(receivedLabel(data), money(cur, data.received)).forEach { sb.append(it).append('\n') }
        if (data.hasSettlement) {
            kv("Applied", money(cur, data.applied)).forEach { sb.append(it).append('\n') }
        }
        kv("Change", money(cur, data.change)).forEach { sb.append(it).append('\n') }

        // The balance is worked out here as previous − redeemed + today. For example, 120 − 20 + 5
        // gives 105. The redeemed line, with its leading "-", appears only when more than zero
        // points were redeemed.
        if (data.showLoyalty) {
            sb.append(rule()).append('\n')
            kv("Previous points", pts(data.previousPoints)).forEach { sb.append(it).append('\n') }
            if (data.redeemedPoints > 0) {
                kv("Redeemed points", "-${pts(data.redeemedPoints)}").forEach {
                    sb.append(it).append('\n')
                }
            }
            kv("Today points", pts(data.todayPoints)).forEach { sb.append(it).append('\n') }
            kv(
                "Points balance",
                pts(
                    data.previousPoints
                        - data.redeemedPoints
                        + data.todayPoints
                )
            ).forEach { sb.append(it).append('\n') }
        }

        sb.append(rule()).append('\n')
        appendCentered(sb, "Thank You! Visit Again")
        appendCentered(sb, "Please check your product against the invoice before leaving the shop to ensure everything is correct.")
        // Barcode placeholder line
        sb.append("__BARCODE__").append('\n')
        appendCentered(sb, "Powered by: Acme Retail Systems")
        appendCentered(sb, "call for a demo: 555-0100")
        sb.append(rule()).append('\n')
        return sb.toString()
    }

    /**
     * All point values in the three renderings are formatted by LoyaltyCalculator.format.
     */
    private fun pts(value: Double): String = LoyaltyCalculator.format(value)

    /**
     * Other discount and loyalty redemption are listed as separate rows, each hidden when it is
     * 0.00001 or less.
     */
    private fun discountA4Rows(data: ReceiptData, cur: String?): String =
        buildString {
            if (data.otherDiscount > 0.00001) {
                append("<tr><td>Discount</td><td>${moneyNeg(cur, data.otherDiscount)}</td></tr>")
            }
            if (data.loyaltyRedeemAmount > 0.00001) {
                append("<tr><td>Loyalty discount</td><td>${moneyNeg(cur, data.loyaltyRedeemAmount)}</td></tr>")
            }
        }

    /**
     * The same two rows as discountA4Rows, in the thermal sum-row markup.
     */
    private fun discountThermalRows(data: ReceiptData, cur: String?): String =
        buildString {
            if (data.otherDiscount > 0.00001) {
                append(
                    """<div class="sum-row"><span class="lbl">Discount</span><span class="amt">${moneyNeg(cur, data.otherDiscount)}</span></div>"""
                )
            }
            if (data.loyaltyRedeemAmount > 0.00001) {
                append(
                    """<div class="sum-row"><span class="lbl">Loyalty discount</span><span class="amt">${moneyNeg(cur, data.loyaltyRedeemAmount)}</span></div>"""
                )
            }
        }

    /**
     * The text version of the two discount rows. It keeps the same order and cut-off, so all three
     * outputs list discounts identically.
     */
    private fun appendDiscountText(sb: StringBuilder, data: ReceiptData, cur: String?) {
        if (data.otherDiscount > 0.00001) {
            kv("Discount", moneyNeg(cur, data.otherDiscount)).forEach { sb.append(it).append('\n') }
        }
        if (data.loyaltyRedeemAmount > 0.00001) {
            kv("Loyalty discount", moneyNeg(cur, data.loyaltyRedeemAmount)).forEach {
                sb.append(it).append('\n')
            }
        }
    }

    /**
     * Returns nothing when loyalty is off. The balance row reuses the a4-grand class, so it is set
     * in bold like the grand total. An empty redeem string leaves a blank line in the markup,
     * which has no effect on the rendered page.
     */
    private fun loyaltyA4Rows(data: ReceiptData): String {
        if (!data.showLoyalty) return ""
        val redeem = if (data.redeemedPoints > 0) {
            "<tr><td>Redeemed points</td><td>-${pts(data.redeemedPoints)}</td></tr>"
        } else ""
        // The same balance formula as the text receipt, so all renderings agree on the points
        // balance.
        val balance = data.previousPoints - data.redeemedPoints + data.todayPoints
        return """
            <tr><td>Previous points</td><td>${pts(data.previousPoints)}</td></tr>
            $redeem
            <tr><td>Today points</td><td>${pts(data.todayPoints)}</td></tr>
            <tr class="a4-grand"><td>Points balance</td><td>${pts(balance)}</td></tr>
        """.trimIndent()
    }

    /**
     * Begins with a dashed rule so the points section is set apart from the change row, and marks
     * the balance row bold.
     */
    private fun loyaltyThermalHtml(data: ReceiptData): String {
        if (!data.showLoyalty) return ""
        val redeem = if (data.redeemedPoints > 0) {
            """<div class="sum-row"><span class="lbl">Redeemed points</span><span class="amt">-${pts(data.redeemedPoints)}</span></div>"""
        } else ""
        val balance = data.previousPoints - data.redeemedPoints + data.todayPoints
        return """
        <hr class="rule">
        <div class="sum-row"><span class="lbl">Previous points</span><span class="amt">${pts(data.previousPoints)}</span></div>
        $redeem
        <div class="sum-row"><span class="lbl">Today points</span><span class="amt">${pts(data.todayPoints)}</span></div>
        <div class="sum-row bold"><span class="lbl">Points balance</span><span class="amt">${pts(balance)}</span></div>
        """.trimIndent()
    }
}
