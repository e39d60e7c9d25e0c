package com.bs.erp.pos.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.widget.Toast
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.AnalyticsRepository
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticsExportManager(private val context: Context) {
    
    private val analyticsRepository = AnalyticsRepository(AppDatabase.getDatabase(context))
    
    suspend fun exportAsPdf(startDate: String, endDate: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Analytics_Report_${startDate}_to_${endDate}.pdf"
                // The file name is built from the raw date strings, so exporting the same range
                // again replaces the earlier report.
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
                
                val pdfDocument = PdfDocument()
                try {
                    // 595 x 842 points is A4 at 72 points per inch; the third argument is the page
                    // number, and only this one page is ever created.
                    val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
                    val page = pdfDocument.startPage(pageInfo)
                    val canvas: Canvas = page.canvas
                    
                    // Drawing must happen before finishPage, since PdfDocument does not accept writing
                    // while a page is still open.
                    try {
                        generatePdfContent(canvas, startDate, endDate)
                    } finally {
                        pdfDocument.finishPage(page)
                    }
                    FileOutputStream(file).use { outputStream ->
                        pdfDocument.writeTo(outputStream)
                    }
                } finally {
                    // Release the document only after writeTo has copied every finished page into the
                    // stream.
                    pdfDocument.close()
                }
                
                // Toast has to be shown from the main thread, so the IO context is left just for
                // the message.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "PDF exported successfully", Toast.LENGTH_SHORT).show()
                }
                
                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export PDF: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }
    
    suspend fun exportAsExcel(startDate: String, endDate: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                // Same file name as exportAsCsv, so exporting one format overwrites the other's
                // file for the same dates. The content is identical too; only the toast text
                // differs.
                val fileName = "Analytics_Report_${startDate}_to_${endDate}.csv"
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
                
                val csvContent = generateCsvContent(startDate, endDate)
                FileOutputStream(file).use { outputStream ->
                    outputStream.write(csvContent.toByteArray(Charsets.UTF_8))
                }
                
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Excel/CSV exported successfully", Toast.LENGTH_SHORT).show()
                }
                
                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }
    
    suspend fun exportAsCsv(startDate: String, endDate: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Analytics_Report_${startDate}_to_${endDate}.csv"
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)
                
                val csvContent = generateCsvContent(startDate, endDate)
                FileOutputStream(file).use { outputStream ->
                    outputStream.write(csvContent.toByteArray(Charsets.UTF_8))
                }
                
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "CSV exported successfully", Toast.LENGTH_SHORT).show()
                }
                
                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export CSV: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }
    
    /**
     * Lays out one fixed column: with the increments below, the last line sits at y = 395, well
     * inside the 842-point page height. Categories, customers and transactions appear only in the
     * CSV.
     */
    private suspend fun generatePdfContent(canvas: Canvas, startDate: String, endDate: String) {
        val paint = Paint()
        val titlePaint = Paint().apply { textSize = 24f; isFakeBoldText = true }
        val headerPaint = Paint().apply { textSize = 16f; isFakeBoldText = true }
        val textPaint = Paint().apply { textSize = 12f }
        
        var yPosition = 50f
        
        // Title
        canvas.drawText("Analytics Report", 50f, yPosition, titlePaint)
        yPosition += 30f
        
        canvas.drawText("Period: $startDate to $endDate", 50f, yPosition, textPaint)
        yPosition += 40f
        
        // Sales Summary
        val salesSummary = analyticsRepository.getSalesSummary(startDate, "$endDate 23:59:59")
        canvas.drawText("SALES SUMMARY", 50f, yPosition, headerPaint)
        yPosition += 25f
        // The first "$" is a literal currency sign and "${...}" is the template. String.format
        // uses the default locale, so the decimal separator can be a comma.
        canvas.drawText("Total Sales: $${String.format("%.2f", salesSummary?.totalSales ?: 0.0)}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Total Orders: ${salesSummary?.totalOrders ?: 0}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Average Order Value: $${String.format("%.2f", salesSummary?.averageOrderValue ?: 0.0)}", 70f, yPosition, textPaint)
        yPosition += 40f
        
        // Profit & Loss
        val profitLoss = analyticsRepository.getProfitLossSummary(startDate, "$endDate 23:59:59")
        canvas.drawText("PROFIT & LOSS SUMMARY", 50f, yPosition, headerPaint)
        yPosition += 25f
        canvas.drawText("Total Revenue: $${String.format("%.2f", profitLoss?.totalRevenue ?: 0.0)}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Total Cost: $${String.format("%.2f", profitLoss?.totalCost ?: 0.0)}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Net Profit: $${String.format("%.2f", profitLoss?.netProfit ?: 0.0)}", 70f, yPosition, textPaint)
        yPosition += 40f
        
        // Inventory Summary
        val inventorySummary = analyticsRepository.getInventorySummary()
        canvas.drawText("INVENTORY SUMMARY", 50f, yPosition, headerPaint)
        yPosition += 25f
        canvas.drawText("Total Products: ${inventorySummary?.totalProducts ?: 0}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Low Stock Items: ${inventorySummary?.lowStockItems ?: 0}", 70f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Out of Stock Items: ${inventorySummary?.outOfStockItems ?: 0}", 70f, yPosition, textPaint)
    }
    
    /**
     * Each missing summary is written as 0 or 0.0 instead of being skipped, so the row layout
     * stays the same whatever the repository returns.
     */
    private suspend fun generateCsvContent(startDate: String, endDate: String): String {
        val csv = StringBuilder()
        
        // Header
        csv.appendLine("Analytics Report")
        csv.appendLine("Period: $startDate to $endDate")
        // The timestamp uses the device's default time zone and locale, so two exports of the same
        // range never match byte for byte.
        csv.appendLine("Generated: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
        csv.appendLine("")
        
        // Sales Summary
        val salesSummary = analyticsRepository.getSalesSummary(startDate, "$endDate 23:59:59")
        csv.appendLine("SALES SUMMARY")
        // Doubles go through toString, not String.format, so they always use "." and may appear
        // as, for example, 1.0E7 once they reach ten million.
        csv.appendLine("Total Sales,${salesSummary?.totalSales ?: 0.0}")
        csv.appendLine("Total Orders,${salesSummary?.totalOrders ?: 0}")
        csv.appendLine("Average Order Value,${salesSummary?.averageOrderValue ?: 0.0}")
        csv.appendLine("")
        
        // Sales by Category
        val categorySales = analyticsRepository.getSalesByCategory(startDate, "$endDate 23:59:59")
        csv.appendLine("SALES BY CATEGORY")
        csv.appendLine("Category,Total Sales,Order Count")
        // An empty category list leaves just the column header followed by a blank line.
        categorySales.forEach { category ->
            csv.appendLine("${csvField(category.categoryName)},${category.totalSales},${category.orderCount}")
        }
        csv.appendLine("")
        
        // Profit & Loss
        val profitLoss = analyticsRepository.getProfitLossSummary(startDate, "$endDate 23:59:59")
        csv.appendLine("PROFIT & LOSS SUMMARY")
        csv.appendLine("Total Revenue,${profitLoss?.totalRevenue ?: 0.0}")
        csv.appendLine("Total Cost,${profitLoss?.totalCost ?: 0.0}")
        csv.appendLine("Net Profit,${profitLoss?.netProfit ?: 0.0}")
        csv.appendLine("")
        
        // Inventory Summary
        val inventorySummary = analyticsRepository.getInventorySummary()
        csv.appendLine("INVENTORY SUMMARY")
        csv.appendLine("Total Products,${inventorySummary?.totalProducts ?: 0}")
        csv.appendLine("Low Stock Items,${inventorySummary?.lowStockItems ?: 0}")
        csv.appendLine("Out of Stock Items,${inventorySummary?.outOfStockItems ?: 0}")
        csv.appendLine("")
        
        // Customer Summary
        val customerSummary = analyticsRepository.getCustomerSummary(startDate, "$endDate 23:59:59")
        csv.appendLine("CUSTOMER SUMMARY")
        csv.appendLine("Total Customers,${customerSummary?.totalCustomers ?: 0}")
        csv.appendLine("Active Customers,${customerSummary?.activeCustomers ?: 0}")
        csv.appendLine("Average Order Value,${customerSummary?.averageOrderValue ?: 0.0}")
        csv.appendLine("")
        
        // Transaction Summary
        val transactionSummary = analyticsRepository.getTransactionSummary(startDate, "$endDate 23:59:59")
        csv.appendLine("TRANSACTION SUMMARY")
        csv.appendLine("Total Transactions,${transactionSummary?.totalTransactions ?: 0}")
        csv.appendLine("Total Amount,${transactionSummary?.totalAmount ?: 0.0}")
        csv.appendLine("Average Transaction Value,${transactionSummary?.averageTransactionValue ?: 0.0}")
        
        return csv.toString()
    }
    
    private fun csvField(value: Any?): String {
        val text = value.toString()
        return if (text.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + text.replace("\"", "\"\"") + "\""
        } else {
            text
        }
    }
}
