/*
 * Builds sales memo PDFs from a list of cart items with the iText layout API, in two formats: a
 * narrow 280 × 400 point receipt and an A4 page. Each public method checks the cart, names a file
 * by timestamp in the app's external files directory, then adds a header, shop details, an item
 * table and a totals block before closing the document and passing the file to a callback. Shop
 * details come from the ShopInfoManager created with the instance. The private helpers build the
 * cells and separators that both layouts share. Failures are reported through the same callback,
 * which then receives a text file holding the error message.
 */
package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.utils.CurrencyUtils
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.UnitValue
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the Android context for the life of the instance; it supplies the output directory, the
 * shop data source and, in the A4 method, the default currency symbol.
 */
class ITextPdfGenerator(private val context: Context) {
    
    /**
     * Created once per generator, but its getters are called on every generation rather than
     * cached here.
     */
    private val shopInfoManager = ShopInfoManager(context)
    
    /**
     * memoDiscountPercent is taken on the gross of all lines, and memoDiscountAmount is added on
     * top. The callback gets the PDF on success or an error text file on failure, through the same
     * parameter.
     */
    fun generatePosMemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        onPdfGenerated: (File) -> Unit
    ) {
        try {
            // An empty cart is thrown only to reach the catch below, so it also ends in an error
            // file instead of escaping to the caller.
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            // The name has one-second resolution, so two memos made within the same second get the
            // same name, and FileOutputStream truncates the existing file.
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val fileName = "Sales_Memo_POS_${dateFormat.format(Date())}.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            val pdfWriter = PdfWriter(FileOutputStream(file))
            val pdfDoc = PdfDocument(pdfWriter)
            
            // Narrow receipt-style page (280 x 400)
            val pageSize = PageSize(280f, 400f)
            // Content taller than 400 points continues on new pages of this same size, so a long
            // cart produces a multi-page receipt.
            val document = Document(pdfDoc, pageSize)
            
            // Get shop info
            val shopName = shopInfoManager.getShopName()
            val shopAddress = shopInfoManager.getShopAddress()
            val shopMobile = shopInfoManager.getShopMobile()
            
            // Add fonts
            val boldFont = PdfFontFactory.createFont()
            // All three calls take no arguments and so give the same default font; headings differ
            // only through the size and setBold applied later.
            val normalFont = PdfFontFactory.createFont()
            val smallFont = PdfFontFactory.createFont()
            
            // Header - system name and title
            document.add(Paragraph("EXAMPLE STORE")
                .setFont(boldFont)
                .setFontSize(16f)
                .setBold()
                .setTextAlignment(TextAlignment.CENTER))
            
            document.add(Paragraph("Sales Memo")
                .setFont(normalFont)
                .setFontSize(12f)
                .setTextAlignment(TextAlignment.CENTER))
            
            // Space
            document.add(Paragraph().setMarginTop(10f))
            
            // Create main info table (3 columns)
            val mainTable = Table(3)
            // Cells fill left to right and wrap every three, so the fifteen addCell calls below
            // form five rows. The empty middle cell in each row only spaces the two text columns
            // apart.
            mainTable.setWidth(UnitValue.createPercentValue(100f))
            mainTable.setMarginBottom(10f)
            
            // Row 1
            mainTable.addCell(createCell("Shop: $shopName", TextAlignment.LEFT, false))
            mainTable.addCell(createCell("", TextAlignment.CENTER, false))
            mainTable.addCell(createCell("SalesMan Mobile: 0", TextAlignment.LEFT, false))
            
            // Row 2
            mainTable.addCell(createCell("SalesMan: 12345", TextAlignment.LEFT, false))
            mainTable.addCell(createCell("", TextAlignment.CENTER, false))
            mainTable.addCell(createCell("Shop Address: $shopAddress", TextAlignment.LEFT, false))
            
            // Row 3
            mainTable.addCell(createCell("Shop Mobile: $shopMobile", TextAlignment.LEFT, false))
            mainTable.addCell(createCell("", TextAlignment.CENTER, false))
            mainTable.addCell(createCell("Dealer: NORTH WAREHOUSE", TextAlignment.LEFT, false))
            
            // Row 4
            val orderDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            // orderNo uses the epoch milliseconds at this moment, separate from the seconds
            // timestamp in the file name. The one orderDate string fills both Order Date and
            // Delivery Date.
            val orderNo = "MEMO-${System.currentTimeMillis()}"
            mainTable.addCell(createCell("Order No: $orderNo", TextAlignment.LEFT, false))
            mainTable.addCell(createCell("", TextAlignment.CENTER, false))
            mainTable.addCell(createCell("Dealer Mobile:", TextAlignment.LEFT, false))
            
            // Row 5
            mainTable.addCell(createCell("Order Date: $orderDate", TextAlignment.LEFT, false))
            mainTable.addCell(createCell("", TextAlignment.CENTER, false))
            mainTable.addCell(createCell("Delivery Date: $orderDate", TextAlignment.LEFT, false))
            
            document.add(mainTable)
            
            // Line separator
            document.add(createLine())
            
            // Items table
            val itemsTable = Table(6) // SI, Item Name, Rate, Qty, Dis, Amount
            // Six header cells fill the first row, and each item then adds exactly six cells.
            // Changing the column count means changing every row with it.
            itemsTable.setWidth(UnitValue.createPercentValue(100f))
            itemsTable.setMarginBottom(10f)
            
            // Header row
            itemsTable.addCell(createHeaderCell("SI"))
            itemsTable.addCell(createHeaderCell("Item Name"))
            itemsTable.addCell(createHeaderCell("Rate"))
            itemsTable.addCell(createHeaderCell("Qty"))
            itemsTable.addCell(createHeaderCell("Dis"))
            itemsTable.addCell(createHeaderCell("Amount"))
            
            // Items
            var totalAmount = 0.0
            var totalDiscount = 0.0
            
            // The Amount column shows the gross, for example unitPrice 50.0 × quantity 3 = 150.00.
            // The line's discount is printed beside it and only subtracted in the summary.
            cartItems.forEachIndexed { index, item ->
                val lineTotal = item.unitPrice * item.quantity
                val lineDiscount = item.totalDiscountAmount
                totalAmount += lineTotal
                totalDiscount += lineDiscount
                
                // Truncate long item names
                val itemName = if (item.product.name.length > 15) {
                    "${item.product.name.substring(0, 15)}..."
                } else {
                    // Names longer than 15 characters are cut to 15 and given "...", so a
                    // 20-character name prints as 18 characters; shorter names pass through
                    // unchanged.
                    item.product.name
                }
                
                itemsTable.addCell(createCell("${index + 1}", TextAlignment.CENTER, true))
                itemsTable.addCell(createCell(itemName, TextAlignment.LEFT, true))
                // String.format without a Locale uses the device default, so the decimal separator
                // may be a comma on some devices.
                itemsTable.addCell(createCell("${String.format("%.2f", item.unitPrice)}", TextAlignment.CENTER, true))
                // The quantity is followed by the literal "-0", so 3 prints as "3-0".
                itemsTable.addCell(createCell("${item.quantity}-0", TextAlignment.CENTER, true))
                itemsTable.addCell(createCell("${String.format("%.2f", lineDiscount)}", TextAlignment.CENTER, true))
                itemsTable.addCell(createCell("${String.format("%.2f", lineTotal)}", TextAlignment.CENTER, true))
            }
            
            document.add(itemsTable)
            
            // Line separator
            document.add(createLine())
            
            // Summary section
            val memoDiscountTotal = (totalAmount * memoDiscountPercent / 100) + memoDiscountAmount
            val totalDiscountAmount = totalDiscount + memoDiscountTotal
            val payableAmount = totalAmount - totalDiscountAmount
            
            val summaryTable = Table(1)
            summaryTable.setWidth(UnitValue.createPercentValue(100f))
            summaryTable.setMarginTop(10f)
            
            summaryTable.addCell(createSummaryCell("Total Amount = ${String.format("%.2f", totalAmount)}"))
            summaryTable.addCell(createSummaryCell("Line level Total Discount = ${String.format("%.2f", totalDiscount)}"))
            summaryTable.addCell(createSummaryCell("Memo level Total Discount = ${String.format("%.2f", memoDiscountTotal)}"))
            summaryTable.addCell(createSummaryCell("Total Discount = ${String.format("%.2f", totalDiscountAmount)}"))
            // The EXC and VAT rows print fixed zeros and take no part in payableAmount.
            summaryTable.addCell(createSummaryCell("Total EXC = 0.00"))
            summaryTable.addCell(createSummaryCell("Total VAT = 0.00"))
            // setBold and setFontSize act on the Cell returned by createSummaryCell, not on the
            // Paragraph inside it.
            summaryTable.addCell(createSummaryCell("Payable Amount = ${String.format("%.2f", payableAmount)}")
                .setBold()
                .setFontSize(10f))
            
            document.add(summaryTable)
            
            // Footer message
            document.add(Paragraph().setMarginTop(20f))
            document.add(Paragraph("Thank you for connected us")
                .setFont(normalFont)
                .setFontSize(9f)
                .setTextAlignment(TextAlignment.CENTER))
            
            // Powered by
            document.add(Paragraph("Powered by Example Software")
                .setFont(smallFont)
                .setFontSize(8f)
                .setTextAlignment(TextAlignment.CENTER))
            
            // close() flushes and closes the layout document, the PdfDocument and the writer's
            // stream; the size check below relies on that flush having happened.
            document.close()
            
            if (file.exists() && file.length() > 0) {
                // If the callback itself throws, the catch below catches it and calls the callback
                // a second time with an error file.
                onPdfGenerated(file)
            } else {
                throw Exception("POS PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            // Every exception from the try ends here, including the empty-cart and empty-file
            // ones. The error text is handed over as if it were the result, so callers must check
            // which file they receive. An exception from writeText itself is not caught and
            // reaches the caller.
            e.printStackTrace()
            // Create error file
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("POS PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }

    /**
     * Used by both layouts. The text goes into one 9-point paragraph. When showBorder is false the
     * border is removed, for layout-only grids; when it is true, item rows keep iText's default
     * cell border.
     */
    private fun createCell(text: String, alignment: TextAlignment, showBorder: Boolean): Cell {
        val cell = Cell().add(
            Paragraph(text)
                .setFontSize(9f)
                .setTextAlignment(alignment)
        )
        
        if (!showBorder) {
            cell.setBorder(Border.NO_BORDER)
        }
        
        return cell
    }
    
    /**
     * Header cells keep the default border, so the header row lines up with the bordered item
     * cells below it.
     */
    private fun createHeaderCell(text: String): Cell {
        return Cell().add(
            Paragraph(text)
                .setFontSize(10f)
                .setBold()
                .setTextAlignment(TextAlignment.CENTER)
        )
    }
    
    /**
     * Right-aligned, borderless cells make the one-column summary table read as a stacked list of
     * totals.
     */
    private fun createSummaryCell(text: String): Cell {
        return Cell().add(
            Paragraph(text)
                .setFontSize(9f)
                .setTextAlignment(TextAlignment.RIGHT)
        ).setBorder(Border.NO_BORDER)
    }
    
    /**
     * The separator is a fixed run of underscores, centred, with 10 points above and below; its
     * length does not follow the page width.
     */
    private fun createLine(): Paragraph {
        return Paragraph("________________________________________________")
            .setTextAlignment(TextAlignment.CENTER)
            .setMarginTop(10f)
            .setMarginBottom(10f)
    }
    
    /**
     * Adds code and category columns and currency-prefixed amounts. currency defaults to
     * CurrencyUtils.getCurrencySymbol(context), evaluated on each call that omits it. File naming,
     * validation and error reporting work as in generatePosMemoPdf.
     */
    fun generateA4MemoPdf(
        cartItems: List<CartItem>,
        memoDiscountPercent: Double,
        memoDiscountAmount: Double,
        currency: String = CurrencyUtils.getCurrencySymbol(context),
        onPdfGenerated: (File) -> Unit
    ) {
        try {
            if (cartItems.isEmpty()) {
                throw IllegalArgumentException("Cart items cannot be empty")
            }
            
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val fileName = "Sales_Memo_A4_${dateFormat.format(Date())}.pdf"
            val file = File(context.getExternalFilesDir(null), fileName)
            
            val pdfWriter = PdfWriter(FileOutputStream(file))
            val pdfDoc = PdfDocument(pdfWriter)
            
            // Set A4 page size
            val document = Document(pdfDoc, PageSize.A4)
            
            // Get shop info
            val shopName = shopInfoManager.getShopName()
            val shopAddress = shopInfoManager.getShopAddress()
            val shopMobile = shopInfoManager.getShopMobile()
            // Email and website feed optional lines further down; whether they print depends only
            // on whether they are empty.
            val shopEmail = shopInfoManager.getShopEmail()
            val shopWebsite = shopInfoManager.getShopWebsite()
            shopInfoManager.getShopLogo()
            
            // Add fonts
            val boldFont = PdfFontFactory.createFont()
            val normalFont = PdfFontFactory.createFont()
            val smallFont = PdfFontFactory.createFont()
            
            // Header section
            document.add(Paragraph(shopName)
                .setFont(boldFont)
                .setFontSize(24f)
                .setBold()
                .setTextAlignment(TextAlignment.CENTER))
            
            document.add(Paragraph("Sales Memo")
                .setFont(normalFont)
                .setFontSize(18f)
                .setTextAlignment(TextAlignment.CENTER))
            
            document.add(Paragraph().setMarginTop(20f))
            
            // Shop info block
            val shopInfoTable = Paragraph().setMarginBottom(20f)
            // shopInfoTable is a Paragraph, and each line added to it is a nested Paragraph with
            // its own size and bottom margin.
            shopInfoTable.add(Paragraph(shopName)
                .setFont(normalFont)
                .setFontSize(14f)
                .setBold()
                .setMarginBottom(5f))
            
            shopInfoTable.add(Paragraph(shopAddress)
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(3f))
            
            shopInfoTable.add(Paragraph("Phone: $shopMobile")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(3f))
            
            // A blank email or website drops its whole line instead of printing an empty label.
            if (shopEmail.isNotEmpty()) {
                shopInfoTable.add(Paragraph("Email: $shopEmail")
                    .setFont(normalFont)
                    .setFontSize(12f)
                    .setMarginBottom(3f))
            }
            
            if (shopWebsite.isNotEmpty()) {
                shopInfoTable.add(Paragraph("Website: $shopWebsite")
                    .setFont(normalFont)
                    .setFontSize(12f)
                    .setMarginBottom(3f))
            }
            
            document.add(shopInfoTable)
            document.add(createLine())
            
            // Date and memo info
            val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
            val memoNo = "MEMO-${System.currentTimeMillis()}"
            
            val memoInfoTable = Paragraph().setMarginBottom(20f)
            memoInfoTable.add(Paragraph("Date: $date")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(5f))
            memoInfoTable.add(Paragraph("Memo #: $memoNo")
                .setFont(normalFont)
                .setFontSize(12f))
            
            document.add(memoInfoTable)
            
            // Items table
            val itemsTable = Table(8)
            // Eight header cells come first, then eight cells per item, which keeps the rows
            // aligned.
            itemsTable.setWidth(UnitValue.createPercentValue(100f))
            itemsTable.setMarginBottom(20f)
            
            // Table headers
            itemsTable.addCell(createHeaderCell("#"))
            itemsTable.addCell(createHeaderCell("Item"))
            itemsTable.addCell(createHeaderCell("Code"))
            itemsTable.addCell(createHeaderCell("Category"))
            itemsTable.addCell(createHeaderCell("Qty"))
            itemsTable.addCell(createHeaderCell("Unit Price"))
            itemsTable.addCell(createHeaderCell("Discount"))
            itemsTable.addCell(createHeaderCell("Total"))
            
            // Table rows
            var totalAmount = 0.0
            var totalDiscount = 0.0
            cartItems.forEachIndexed { index, item ->
                val lineTotal = item.unitPrice * item.quantity
                val lineDiscount = item.totalDiscountAmount
                totalAmount += lineTotal
                totalDiscount += lineDiscount
                
                itemsTable.addCell(createCell("${index + 1}", TextAlignment.CENTER, true))
                itemsTable.addCell(createCell(item.product.name ?: "N/A", TextAlignment.LEFT, true))
                itemsTable.addCell(createCell(item.product.code ?: "N/A", TextAlignment.LEFT, true))
                itemsTable.addCell(createCell(item.product.categoryName ?: "N/A", TextAlignment.LEFT, true))
                itemsTable.addCell(createCell("${item.quantity}", TextAlignment.CENTER, true))
                // The currency symbol is prefixed with no space, so symbol S and price 12.5 print
                // as S12.50.
                itemsTable.addCell(createCell("$currency${String.format("%.2f", item.unitPrice)}", TextAlignment.RIGHT, true))
                // Shows the percent to one decimal plus the fixed amount, so 10 and 5 print as
                // "10.0% + S5.00". This cell reads discountPercent and discountAmount, while the
                // totals add totalDiscountAmount.
                itemsTable.addCell(createCell("${String.format("%.1f", item.discountPercent)}% + $currency${String.format("%.2f", item.discountAmount)}", TextAlignment.RIGHT, true))
                // This column prints item.netAmount, while the subtotal below sums unitPrice ×
                // quantity, so the totals are not the sum of this column.
                itemsTable.addCell(createCell("$currency${String.format("%.2f", item.netAmount)}", TextAlignment.RIGHT, true))
            }
            
            document.add(itemsTable)
            document.add(createLine())
            
            // Calculate totals
            val totalMemoDiscount = (totalAmount * memoDiscountPercent / 100) + memoDiscountAmount
            val finalTotalDiscount = totalDiscount + totalMemoDiscount
            val netPayableAmount = totalAmount - finalTotalDiscount
            
            // Totals section
            val totalsSection = Paragraph().setMarginTop(20f).setTextAlignment(TextAlignment.RIGHT)
            // Right alignment is set only on the enclosing Paragraph; the nested lines set none of
            // their own.
            totalsSection.add(Paragraph("Subtotal: $currency${String.format("%.2f", totalAmount)}")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(5f))
            
            totalsSection.add(Paragraph("Line Discount: -$currency${String.format("%.2f", totalDiscount)}")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(5f))
            
            // The label echoes the inputs; with 5 and 3 on a 200.00 subtotal it reads "Memo
            // Discount (5.0% + S3.00): -S13.00".
            totalsSection.add(Paragraph("Memo Discount (${String.format("%.1f", memoDiscountPercent)}% + $currency${String.format("%.2f", memoDiscountAmount)}): -$currency${String.format("%.2f", totalMemoDiscount)}")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(5f))
            
            totalsSection.add(Paragraph("Total Discount: -$currency${String.format("%.2f", finalTotalDiscount)}")
                .setFont(normalFont)
                .setFontSize(12f)
                .setMarginBottom(10f))
            
            totalsSection.add(Paragraph("Net Payable Amount: $currency${String.format("%.2f", netPayableAmount)}")
                .setFont(normalFont)
                .setFontSize(16f)
                .setBold())
            
            document.add(totalsSection)
            
            // Footer
            document.add(Paragraph().setMarginTop(40f))
            document.add(createLine())
            document.add(Paragraph("Thank you for your purchase!")
                .setFont(normalFont)
                .setFontSize(12f)
                .setTextAlignment(TextAlignment.CENTER)
                .setMarginTop(10f))
            // date is the string captured for the memo header, so the footer shows that time, not
            // the time of writing.
            document.add(Paragraph("Generated on $date")
                .setFont(smallFont)
                .setFontSize(10f)
                .setTextAlignment(TextAlignment.CENTER))
            
            document.close()
            
            if (file.exists() && file.length() > 0) {
                onPdfGenerated(file)
            } else {
                throw Exception("A4 PDF file was not created or is empty")
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
            // Create error file
            val errorFile = File(context.getExternalFilesDir(null), "error_${System.currentTimeMillis()}.txt")
            errorFile.writeText("A4 PDF generation failed: ${e.message}")
            onPdfGenerated(errorFile)
        }
    }
}
