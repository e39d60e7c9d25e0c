/*
 * Turns four financial statement models (income statement, balance sheet, cash flow statement and
 * trial balance) into files in the app's external Documents directory, either as PDFs drawn with
 * android.graphics.pdf.PdfDocument or as comma-separated text; the functions named for Excel write
 * .csv files. Each public suspend export runs on Dispatchers.IO, builds a file name from the
 * sanitized period, writes the file and returns it only if it exists and is non-empty; otherwise,
 * and on any exception, it shows a Toast on the main thread and returns null. The one-page PDFs
 * are drawn twice by the same generate function, first onto a scratch canvas to measure the
 * height, then onto the real page. The trial balance PDF instead splits its accounts over fixed A4
 * pages. The only state the exports share is the context and the currency formatter.
 */
package com.bs.erp.pos.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.widget.Toast
import com.bs.erp.pos.model.financial.BalanceSheet
import com.bs.erp.pos.model.financial.CashFlowStatement
import com.bs.erp.pos.model.financial.IncomeStatement
import com.bs.erp.pos.model.financial.TrialBalance
import com.bs.erp.pos.model.financial.TrialBalanceAccount
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The context serves two purposes: it locates the app-specific external files directory and it
 * shows the failure Toasts. It is kept for the life of this object, so the object should not
 * outlive the context it was given.
 */
class FinancialStatementExportManager(internal val context: Context) {

    /**
     * Locale.US fixes the comma as the grouping mark and the dot as the decimal mark whatever the
     * device locale is. For example, 1234567.5 formats as "1,234,567.50" and -1234.5 as
     * "-1,234.50". The PDF code prefixes "$" to some amounts, but the formatter itself adds no
     * currency sign, and the CSV builders do not use it at all.
     */
    private val currencyFormatter = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

    /**
     * Export Income Statement to PDF
     */
    suspend fun exportIncomeStatementAsPdf(incomeStatement: IncomeStatement): File? =
        withContext(Dispatchers.IO) {
            // Every export follows the same contract: it returns the written File, or null after a
            // Toast. No exception escapes to the caller, because the catch below handles every
            // Exception thrown inside this block.
            try {
                // The same period always yields the same name, so a second export of one statement
                // replaces the earlier file. This happens because FileOutputStream truncates an
                // existing file instead of appending to it.
                val fileName = "Income_Statement_${sanitize(incomeStatement.period)}.pdf"
                // getExternalFilesDir can return null when shared storage is not available. In
                // that case !! throws a NullPointerException, and the catch below turns it into a
                // Toast and a null result. This directory is specific to the app, so writing here
                // needs no storage permission.
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                // mkdirs creates any missing parent directories, and its Boolean result is
                // ignored. If the directory still does not exist, opening the FileOutputStream
                // fails, and the catch handles that failure.
                if (!documentsDir.exists()) documentsDir.mkdirs()
                val pdfFile = File(documentsDir, fileName)

                // The document holds all drawn pages in memory until writeTo streams them out. It
                // must be closed afterwards so that its native resources are released.
                val pdfDocument = PdfDocument()
                // 595 × 842 points is A4 at 72 points per inch. The whole statement goes on this
                // one page, numbered 1, taller when the statement is longer: a first pass onto a
                // scratch canvas measures the height, plus a 50 pt bottom margin.
                val height = maxOf(842, (generateIncomeStatementPdfContent(scratchCanvas(), incomeStatement) + 50f).toInt())
                val pageInfo =
                    PdfDocument.PageInfo.Builder(595, height, 1).create()
                // PdfDocument allows only one page to be open at a time. This page has to be
                // finished before writeTo is called, which is why finishPage comes before the file
                // is opened.
                val page = pdfDocument.startPage(pageInfo)

                val canvas = page.canvas
                // The page is filled with white before anything is drawn. Every later drawText and
                // drawLine call paints black on top of that background.
                canvas.drawColor(Color.WHITE)

                // This second call draws exactly what the measuring pass drew, so the page height
                // computed above fits the content. Any change to the layout only has to be made in
                // the generate function.
                generateIncomeStatementPdfContent(canvas, incomeStatement)

                pdfDocument.finishPage(page)

                // use closes the stream even when writeTo throws, and that exception then reaches
                // the catch below.
                FileOutputStream(pdfFile).use { out -> pdfDocument.writeTo(out) }
                // close runs only when writeTo succeeds; if an exception is thrown earlier,
                // control goes straight to the catch.
                pdfDocument.close()

                // A file that exists but has zero bytes is treated as a failed export, the same as
                // a missing file.
                if (pdfFile.exists() && pdfFile.length() > 0) {
                    pdfFile
                } else {
                    // Toast has to be shown from the main thread. The IO coroutine therefore
                    // switches to Dispatchers.Main just for the notification and then returns null
                    // from the IO context.
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create PDF file") }
                    null
                }
            } catch (e: Exception) {
                // The message includes e.message, which can be null; in that case the Toast reads
                // "Error exporting PDF: null".
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting PDF: ${e.message}") }
                null
            }
        }

    /**
     * Export Balance Sheet to PDF
     */
    suspend fun exportBalanceSheetAsPdf(balanceSheet: BalanceSheet): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Balance_Sheet_${sanitize(balanceSheet.period)}.pdf"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()
                val pdfFile = File(documentsDir, fileName)

                val pdfDocument = PdfDocument()
                // A4 is 842 high; a longer statement gets a taller page, measured as for the income
                // statement.
                val height = maxOf(842, (generateBalanceSheetPdfContent(scratchCanvas(), balanceSheet) + 50f).toInt())
                val pageInfo =
                    PdfDocument.PageInfo.Builder(595, height, 1).create()
                val page = pdfDocument.startPage(pageInfo)

                val canvas = page.canvas
                canvas.drawColor(Color.WHITE)

                generateBalanceSheetPdfContent(canvas, balanceSheet)

                pdfDocument.finishPage(page)

                FileOutputStream(pdfFile).use { out -> pdfDocument.writeTo(out) }
                pdfDocument.close()

                if (pdfFile.exists() && pdfFile.length() > 0) {
                    pdfFile
                } else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create PDF file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting PDF: ${e.message}") }
                null
            }
        }

    /**
     * Export Cash Flow Statement to PDF
     */
    suspend fun exportCashFlowStatementAsPdf(cashFlowStatement: CashFlowStatement): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Cash_Flow_Statement_${sanitize(cashFlowStatement.period)}.pdf"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()
                val pdfFile = File(documentsDir, fileName)

                val pdfDocument = PdfDocument()
                // A4 is 842 high; a longer statement gets a taller page. A first pass onto a
                // scratch canvas measures the height, plus a 50 pt bottom margin.
                val height = maxOf(842, (generateCashFlowStatementPdfContent(scratchCanvas(), cashFlowStatement) + 50f).toInt())
                val pageInfo =
                    PdfDocument.PageInfo.Builder(595, height, 1).create()
                val page = pdfDocument.startPage(pageInfo)

                val canvas = page.canvas
                canvas.drawColor(Color.WHITE)

                generateCashFlowStatementPdfContent(canvas, cashFlowStatement)

                pdfDocument.finishPage(page)

                FileOutputStream(pdfFile).use { out -> pdfDocument.writeTo(out) }
                pdfDocument.close()

                if (pdfFile.exists() && pdfFile.length() > 0) {
                    pdfFile
                } else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create PDF file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting PDF: ${e.message}") }
                null
            }
        }

    /**
     * Export Trial Balance to PDF.
     *
     * The accounts are spread over as many A4-sized pages as needed. Every page
     * carries a title, the column header and a "Page x of y" footer; only the
     * last page carries the totals row and balance status.
     */
    suspend fun exportTrialBalanceAsPdf(trialBalance: TrialBalance): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Trial_Balance_${sanitize(trialBalance.period)}.pdf"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()
                val pdfFile = File(documentsDir, fileName)

                // The trial balance does not use the measure-then-draw approach.
                // writeTrialBalancePdfPages opens and finishes several fixed-size pages in this
                // document, and every page is finished before writeTo runs.
                val pdfDocument = PdfDocument()

                writeTrialBalancePdfPages(pdfDocument, trialBalance)

                FileOutputStream(pdfFile).use { out -> pdfDocument.writeTo(out) }
                pdfDocument.close()

                if (pdfFile.exists() && pdfFile.length() > 0) {
                    pdfFile
                } else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create PDF file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting PDF: ${e.message}") }
                null
            }
        }

    /**
     * Export Income Statement to Excel
     */
    suspend fun exportIncomeStatementAsExcel(incomeStatement: IncomeStatement): File? =
        withContext(Dispatchers.IO) {
            try {
                // Despite the function name, the output is plain comma-separated text with a .csv
                // extension, built as one String in memory.
                val fileName = "Income_Statement_${sanitize(incomeStatement.period)}.csv"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()

                val csvFile = File(documentsDir, fileName)
                val csvContent = generateIncomeStatementCsvContent(incomeStatement)
                // Kotlin's String.toByteArray() encodes the text as UTF-8, so characters outside
                // ASCII in names or descriptions are written as multibyte sequences.
                FileOutputStream(csvFile).use { it.write(csvContent.toByteArray()) }

                // As with the PDFs, an empty or missing file counts as failure, which produces a
                // Toast and a null result.
                if (csvFile.exists() && csvFile.length() > 0) csvFile else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create CSV file") }
                    null
                }
            } catch (e: Exception) {
                // The CSV exports report failures with their own wording ("CSV"), but otherwise
                // they use the same Toast path as the PDF exports.
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting CSV: ${e.message}") }
                null
            }
        }

    /**
     * Export Balance Sheet to Excel
     */
    suspend fun exportBalanceSheetAsExcel(balanceSheet: BalanceSheet): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Balance_Sheet_${sanitize(balanceSheet.period)}.csv"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()

                val csvFile = File(documentsDir, fileName)
                val csvContent = generateBalanceSheetCsvContent(balanceSheet)
                FileOutputStream(csvFile).use { it.write(csvContent.toByteArray()) }

                if (csvFile.exists() && csvFile.length() > 0) csvFile else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create CSV file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting CSV: ${e.message}") }
                null
            }
        }

    /**
     * Export Cash Flow Statement to Excel
     */
    suspend fun exportCashFlowStatementAsExcel(cashFlowStatement: CashFlowStatement): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Cash_Flow_Statement_${sanitize(cashFlowStatement.period)}.csv"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()

                val csvFile = File(documentsDir, fileName)
                val csvContent = generateCashFlowStatementCsvContent(cashFlowStatement)
                FileOutputStream(csvFile).use { it.write(csvContent.toByteArray()) }

                if (csvFile.exists() && csvFile.length() > 0) csvFile else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create CSV file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting CSV: ${e.message}") }
                null
            }
        }

    /**
     * Export Trial Balance to Excel — one row per account plus totals.
     */
    suspend fun exportTrialBalanceAsExcel(trialBalance: TrialBalance): File? =
        withContext(Dispatchers.IO) {
            try {
                val fileName = "Trial_Balance_${sanitize(trialBalance.period)}.csv"
                val documentsDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
                if (!documentsDir.exists()) documentsDir.mkdirs()

                val csvFile = File(documentsDir, fileName)
                val csvContent = generateTrialBalanceCsvContent(trialBalance)
                FileOutputStream(csvFile).use { it.write(csvContent.toByteArray()) }

                if (csvFile.exists() && csvFile.length() > 0) csvFile else {
                    withContext(Dispatchers.Main) { notifyExportFailed("Failed to create CSV file") }
                    null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { notifyExportFailed("Error exporting CSV: ${e.message}") }
                null
            }
        }

    /** Tell the user that an export did not produce a file. */
    private fun notifyExportFailed(message: String) {
        // This function must be called on the main thread, which is why every caller wraps it in
        // withContext(Dispatchers.Main). LENGTH_SHORT keeps the message on screen only briefly.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Replace runs of characters that are unsafe in a filename with "_". */
    /** A canvas that draws nowhere, for the first pass that measures a statement's height. */
    private fun scratchCanvas() = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    /**
     * Each run of characters other than letters, digits, underscore and hyphen becomes one "_".
     * For example, "Q1 / Q2 report" becomes "Q1_Q2_report". Because whitespace is also replaced,
     * the "statement" fallback applies only when the period has no characters at all.
     */
    private fun sanitize(period: String): String =
        period.replace(Regex("[^a-zA-Z0-9_-]+"), "_").ifBlank { "statement" }

    /** Returns the y of the last line drawn. */
    private fun generateIncomeStatementPdfContent(canvas: Canvas, statement: IncomeStatement): Float {
        // y is a text baseline in PDF points, starting 50 below the top edge. The margins at 50
        // and 545 leave equal 50-point gaps on a 595-wide page, and amounts start at 545 − 95 =
        // 450, left-aligned.
        var yPosition = 50f
        val leftMargin = 50f
        val rightMargin = 545f

        // The Paint objects are created fresh on each call, so the measuring pass and the drawing
        // pass use identical text sizes.
        val titlePaint = Paint().apply {
            textSize = 24f
            isFakeBoldText = true
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
        }
        val headerPaint = Paint().apply {
            textSize = 16f
            isFakeBoldText = true
            color = Color.BLACK
        }
        val textPaint = Paint().apply {
            textSize = 12f
            color = Color.BLACK
        }
        val linePaint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 1f
        }

        // Title
        canvas.drawText("INCOME STATEMENT", 595 / 2f, yPosition, titlePaint)
        // Each step after a line sets the baseline of the next line. The title block moves y from
        // 50 to 140, where the REVENUE header sits.
        yPosition += 30f
        canvas.drawText("Period: ${statement.period}", 595 / 2f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Generated: ${statement.generatedDate}", 595 / 2f, yPosition, textPaint)
        yPosition += 40f

        // Revenue Section
        canvas.drawText("REVENUE", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        canvas.drawText("Sales Revenue", leftMargin + 20f, yPosition, textPaint)
        // In "$${...}", the first $ is a literal dollar sign and the second opens the template. An
        // amount of 1234.5 therefore prints as "$1,234.50", and a negative amount prints as
        // "$-1,234.50".
        canvas.drawText("$${currencyFormatter.format(statement.revenue.salesRevenue)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        // The Other Revenue row appears only when the amount is positive; zero and negative values
        // leave it out. The total below is read from the statement, not added up from the rows
        // drawn here.
        if (statement.revenue.otherRevenue > 0) {
            canvas.drawText("Other Revenue", leftMargin + 20f, yPosition, textPaint)
            canvas.drawText("$${currencyFormatter.format(statement.revenue.otherRevenue)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }
        
        // The rule is drawn at the baseline just below the last item. The total is then placed
        // only 10 points lower, so the rule sits close above it.
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        
        canvas.drawText("Total Revenue", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.revenue.totalRevenue)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 30f

        // Expenses Section
        canvas.drawText("EXPENSES", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        canvas.drawText("Cost of Goods Sold", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.expenses.costOfGoodsSold)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        canvas.drawText("Operating Expenses", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.expenses.operatingExpenses)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        if (statement.expenses.otherExpenses > 0) {
            canvas.drawText("Other Expenses", leftMargin + 20f, yPosition, textPaint)
            canvas.drawText("$${currencyFormatter.format(statement.expenses.otherExpenses)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }
        
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        
        // Like Total Revenue, this figure comes straight from the statement, so it can differ from
        // the sum of the rows shown if the model's values disagree.
        canvas.drawText("Total Expenses", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.expenses.totalExpenses)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 30f

        // Net Income
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        // Net income is read from statement.netIncome, not computed here as total revenue minus
        // total expenses.
        yPosition += 20f
        canvas.drawText("NET INCOME", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.netIncome)}", rightMargin - 95f, yPosition, headerPaint)
        // Without the optional rows this returns 350; with both of them it returns 390. Either
        // way, the page height in the caller stays at 842.
        return yPosition
    }

    /** Returns the y of the last line drawn. */
    private fun generateBalanceSheetPdfContent(canvas: Canvas, statement: BalanceSheet): Float {
        // The layout uses the same margins, amount column and Paints as the income statement. The
        // three sections each end in a ruled total, followed by a combined liabilities-plus-equity
        // line.
        var yPosition = 50f
        val leftMargin = 50f
        val rightMargin = 545f

        val titlePaint = Paint().apply {
            textSize = 24f
            isFakeBoldText = true
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
        }
        val headerPaint = Paint().apply {
            textSize = 16f
            isFakeBoldText = true
            color = Color.BLACK
        }
        val textPaint = Paint().apply {
            textSize = 12f
            color = Color.BLACK
        }
        val linePaint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 1f
        }

        // Title
        canvas.drawText("BALANCE SHEET", 595 / 2f, yPosition, titlePaint)
        yPosition += 30f
        // The balance sheet labels its period "As of", while the income statement and cash flow
        // statement use "Period".
        canvas.drawText("As of: ${statement.period}", 595 / 2f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Generated: ${statement.generatedDate}", 595 / 2f, yPosition, textPaint)
        yPosition += 40f

        // Assets Section
        canvas.drawText("ASSETS", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        canvas.drawText("Current Assets", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.assets.currentAssets)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        canvas.drawText("Fixed Assets", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.assets.fixedAssets)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        // Other Assets is drawn only when positive, and the same rule applies to Other Liabilities
        // and Other Equity below. totalAssets is taken from the statement, not summed from these
        // rows.
        if (statement.assets.otherAssets > 0) {
            canvas.drawText("Other Assets", leftMargin + 20f, yPosition, textPaint)
            canvas.drawText("$${currencyFormatter.format(statement.assets.otherAssets)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }
        
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        
        canvas.drawText("Total Assets", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.totalAssets)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 40f

        // Liabilities Section
        canvas.drawText("LIABILITIES", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        canvas.drawText("Current Liabilities", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.liabilities.currentLiabilities)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        canvas.drawText("Long-term Liabilities", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.liabilities.longTermLiabilities)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        if (statement.liabilities.otherLiabilities > 0) {
            canvas.drawText("Other Liabilities", leftMargin + 20f, yPosition, textPaint)
            canvas.drawText("$${currencyFormatter.format(statement.liabilities.otherLiabilities)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }
        
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        
        canvas.drawText("Total Liabilities", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.totalLiabilities)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 40f

        // Equity Section
        canvas.drawText("EQUITY", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        canvas.drawText("Owner Equity", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.equity.ownerEquity)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        canvas.drawText("Retained Earnings", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.equity.retainedEarnings)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        if (statement.equity.otherEquity > 0) {
            canvas.drawText("Other Equity", leftMargin + 20f, yPosition, textPaint)
            canvas.drawText("$${currencyFormatter.format(statement.equity.otherEquity)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }
        
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        
        canvas.drawText("Total Equity", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.totalEquity)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 30f

        // Total Liabilities + Equity
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 20f
        canvas.drawText("Total Liabilities + Equity", leftMargin + 20f, yPosition, headerPaint)
        // This is the only total computed in this function: totalLiabilities + totalEquity, for
        // example 300 + 700 = 1000. It can then be compared by eye with Total Assets above. The
        // CSV version of the balance sheet has no such line.
        canvas.drawText("$${currencyFormatter.format(statement.totalLiabilities + statement.totalEquity)}", rightMargin - 95f, yPosition, headerPaint)
        // With no optional rows the content ends at y 495; with all three it ends at 555.
        return yPosition
    }

    /** Returns the y of the last line drawn. */
    private fun generateCashFlowStatementPdfContent(canvas: Canvas, statement: CashFlowStatement): Float {
        // The three activity sections share one pattern: a header, one row per item, a rule and a
        // net figure. Operating items are always listed, while investing and financing sections
        // print a placeholder line when they have no items.
        var yPosition = 50f
        val leftMargin = 50f
        val rightMargin = 545f

        val titlePaint = Paint().apply {
            textSize = 24f
            isFakeBoldText = true
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
        }
        val headerPaint = Paint().apply {
            textSize = 16f
            isFakeBoldText = true
            color = Color.BLACK
        }
        val textPaint = Paint().apply {
            textSize = 12f
            color = Color.BLACK
        }
        val linePaint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 1f
        }

        // Title
        canvas.drawText("CASH FLOW STATEMENT", 595 / 2f, yPosition, titlePaint)
        yPosition += 30f
        canvas.drawText("Period: ${statement.period}", 595 / 2f, yPosition, textPaint)
        yPosition += 20f
        canvas.drawText("Generated: ${statement.generatedDate}", 595 / 2f, yPosition, textPaint)
        yPosition += 40f

        // Operating Activities
        canvas.drawText("OPERATING ACTIVITIES", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        // The operating section has no empty placeholder. When it has no items, the rule directly
        // follows the header, and that section adds no item rows to the page height.
        for (item in statement.operatingActivities.items) {
            canvas.drawText(item.description, leftMargin + 20f, yPosition, textPaint)
            // Outflows are drawn as negative amounts. An item with isInflow false and amount 250
            // shows as "$-250.00", and an inflow of 250 shows as "$250.00".
            val amount = if (item.isInflow) item.amount else -item.amount
            canvas.drawText("$${currencyFormatter.format(amount)}", rightMargin - 95f, yPosition, textPaint)
            yPosition += 20f
        }

        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        canvas.drawText("Net Cash from Operating Activities", leftMargin + 20f, yPosition, headerPaint)
        // The net figure for each section comes from the model's netCashFlow, not from summing the
        // signed item amounts drawn above.
        canvas.drawText("$${currencyFormatter.format(statement.operatingActivities.netCashFlow)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 40f

        // Investing Activities
        canvas.drawText("INVESTING ACTIVITIES", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        // The placeholder takes the same 20-point row as a single item, which is why an empty
        // section counts as one row in the page height.
        if (statement.investingActivities.items.isEmpty()) {
            canvas.drawText("No investing activities", leftMargin + 20f, yPosition, textPaint)
            yPosition += 20f
        } else {
            for (item in statement.investingActivities.items) {
                canvas.drawText(item.description, leftMargin + 20f, yPosition, textPaint)
                val amount = if (item.isInflow) item.amount else -item.amount
                canvas.drawText("$${currencyFormatter.format(amount)}", rightMargin - 95f, yPosition, textPaint)
                yPosition += 20f
            }
        }

        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        canvas.drawText("Net Cash from Investing Activities", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.investingActivities.netCashFlow)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 40f

        // Financing Activities
        canvas.drawText("FINANCING ACTIVITIES", leftMargin, yPosition, headerPaint)
        yPosition += 25f
        
        if (statement.financingActivities.items.isEmpty()) {
            canvas.drawText("No financing activities", leftMargin + 20f, yPosition, textPaint)
            yPosition += 20f
        } else {
            for (item in statement.financingActivities.items) {
                canvas.drawText(item.description, leftMargin + 20f, yPosition, textPaint)
                val amount = if (item.isInflow) item.amount else -item.amount
                canvas.drawText("$${currencyFormatter.format(amount)}", rightMargin - 95f, yPosition, textPaint)
                yPosition += 20f
            }
        }

        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 10f
        canvas.drawText("Net Cash from Financing Activities", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.financingActivities.netCashFlow)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 40f

        // Net Cash Flow
        canvas.drawLine(leftMargin, yPosition, rightMargin, yPosition, linePaint)
        yPosition += 20f
        // Net change, beginning cash and ending cash are all read from the statement; this
        // function does not check that beginning plus net equals ending.
        canvas.drawText("Net Increase/Decrease in Cash", leftMargin + 20f, yPosition, headerPaint)
        canvas.drawText("$${currencyFormatter.format(statement.netCashFlow)}", rightMargin - 95f, yPosition, headerPaint)
        yPosition += 30f
        
        canvas.drawText("Beginning Cash", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.beginningCash)}", rightMargin - 95f, yPosition, textPaint)
        yPosition += 20f
        
        canvas.drawText("Ending Cash", leftMargin + 20f, yPosition, textPaint)
        canvas.drawText("$${currencyFormatter.format(statement.endingCash)}", rightMargin - 95f, yPosition, textPaint)
        // The returned y is 435 + 20 × (operating items + max(1, investing items) + max(1,
        // financing items)). The caller adds 50 to this value to get the page height.
        return yPosition
    }

    /**
     * Paginate the trial-balance accounts across the PDF. Each page draws a
     * title and the column header; the last page adds the totals row and the
     * balanced / not-balanced status.
     */
    private fun writeTrialBalancePdfPages(
        pdfDocument: PdfDocument,
        statement: TrialBalance
    ) {
        // Every trial balance page has the A4 size of 595 × 842 points, however many accounts
        // there are; more accounts produce more pages instead of a taller one.
        val pageWidth = 595
        val pageHeight = 842
        // The margins are 36 points on each side, since 559 = 595 − 36. The header rules and the
        // totals rule span this width.
        val left = 36f
        val lastX = 559f
        // Each account row advances y by 14 points, which fits the 9-point text. The page
        // capacities below are counted in these rows.
        val rowHeight = 14f

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 20f; isFakeBoldText = true; color = Color.BLACK
            textAlign = Paint.Align.CENTER
        }
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 10f; isFakeBoldText = true; color = Color.BLACK
        }
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9f; color = Color.BLACK
        }
        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 10f; color = Color.DKGRAY; textAlign = Paint.Align.CENTER
        }
        val linePaint = Paint().apply { color = Color.BLACK; strokeWidth = 1f }
        val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9f; color = Color.GRAY; textAlign = Paint.Align.CENTER
        }
        val statusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 13f; isFakeBoldText = true; textAlign = Paint.Align.CENTER
            // The status line is green, rgb(0, 128, 0), when the model reports the trial balance
            // as balanced, and red otherwise.
            color = if (statement.isBalanced) Color.rgb(0, 128, 0) else Color.RED
        }

        val accounts = statement.accounts
        // Row baselines must stay above 806, which leaves a 36-point bottom margin. The footer
        // text at 822 lies below this limit.
        val bottomLimit = pageHeight - 36f

        // Rows that physically fit on a page, reserving room for the header/footer.
        val firstHeaderHeight = firstPageHeaderHeight()
        val continuedHeaderHeight = continuedHeaderHeight()
        val footerBlock = footerBlockHeight()

        // (806 − 156 − 74) / 14 = 41.1, which truncates to 41 accounts on the first page. The
        // floor of 15 applies only if the layout heights grow.
        val firstPageCapacity =
            (( (bottomLimit - firstHeaderHeight - footerBlock) / rowHeight).toInt())
                .coerceAtLeast(15)
        // (806 − 98 − 74) / 14 = 45.3, so each continuation page holds 45 accounts. The floor of
        // 20 applies only if the heights change.
        val continuedPageCapacity =
            ((bottomLimit - continuedHeaderHeight - footerBlock) / rowHeight).toInt()
                .coerceAtLeast(20)

        // Split accounts into page-sized chunks.
        val pages = mutableListOf<List<TrialBalanceAccount>>()
        var index = 0
        var isFirst = true
        // Each chunk holds at least one account while index is below the list size, so the loop
        // always ends. For example, 100 accounts split into pages of 41, 45 and 14, giving three
        // pages.
        while (index < accounts.size) {
            val capacity = if (isFirst) firstPageCapacity else continuedPageCapacity
            val chunk = accounts.subList(index, (index + capacity).coerceAtMost(accounts.size))
            pages += chunk
            index += chunk.size
            isFirst = false
        }
        // That single empty page is both the first and the last page. It therefore gets the full
        // title, the column header, zero rows and the totals with the balance status.
        if (pages.isEmpty()) pages.add(emptyList()) // still emit a page for an empty trial balance

        // totalPages drives both the "Page x of y" footer and the test that decides which page
        // gets the totals.
        val totalPages = pages.size
        pages.forEachIndexed { pageIdx, pageAccounts ->
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageIdx + 1).create()
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas
            canvas.drawColor(Color.WHITE)

            var y = 0f
            val centerX = pageWidth / 2f

            // --- Title + period (first page only) ---
            if (pageIdx == 0) {
                // On the first page, the title sits at 48, "As of" at 74, "Generated" at 90 and
                // the column header at 118, and the first account row lands at 138.
                y = 48f
                canvas.drawText("TRIAL BALANCE", centerX, y, titlePaint)
                y += 26f
                canvas.drawText("As of: ${statement.period}", centerX, y, subPaint)
                y += 16f
                canvas.drawText("Generated: ${statement.generatedDate}", centerX, y, subPaint)
                y += 28f
            } else {
                // On continuation pages, the shorter title puts the column header at 76, and the
                // first account row lands at 96.
                y = 48f
                canvas.drawText("TRIAL BALANCE (continued)", centerX, y, titlePaint)
                y += 28f
            }

            // --- Column header (every page) ---
            // Columns: code | account | type | debit | credit
            canvas.drawText("Code", left, y, headerPaint)
            // The columns start 70, 270, 360 and 450 points right of the left margin, that is at x
            // 106, 306, 396 and 486. The header and every row use these same offsets, so all of
            // them must change together.
            canvas.drawText("Account Name", left + 70f, y, headerPaint)
            canvas.drawText("Type", left + 270f, y, headerPaint)
            canvas.drawText("Debit", left + 360f, y, headerPaint)
            canvas.drawText("Credit", left + 450f, y, headerPaint)
            y += 6f
            canvas.drawLine(left, y, lastX, y, linePaint)
            y += rowHeight

            // --- Account rows ---
            for (account in pageAccounts) {
                // Text is trimmed to 12, 32 and 14 characters so that the code, name and type stay
                // within the 70-, 200- and 90-point column widths at 9 points.
                canvas.drawText(truncate(account.accountCode, 12), left, y, textPaint)
                canvas.drawText(truncate(account.accountName, 32), left + 70f, y, textPaint)
                canvas.drawText(truncate(account.accountType, 14), left + 270f, y, textPaint)
                // Amounts are left-aligned at the column start and have no "$" prefix, unlike the
                // one-page statements.
                canvas.drawText(
                    currencyFormatter.format(account.debitBalance),
                    left + 360f,
                    y,
                    textPaint
                )
                canvas.drawText(
                    currencyFormatter.format(account.creditBalance),
                    left + 450f,
                    y,
                    textPaint
                )
                y += rowHeight
            }

            // --- Totals + balance status (last page only) ---
            if (pageIdx == totalPages - 1) {
                // On a full first page, the last row sits at 698. The totals rule then falls at
                // 718, TOTALS at 736 and the status at 764, all above the 806 limit.
                y += 6f
                canvas.drawLine(left, y, lastX, y, linePaint)
                y += 18f
                canvas.drawText("TOTALS", left + 270f, y, headerPaint)
                canvas.drawText(
                    currencyFormatter.format(statement.totalDebits),
                    left + 360f,
                    y,
                    headerPaint
                )
                canvas.drawText(
                    currencyFormatter.format(statement.totalCredits),
                    left + 450f,
                    y,
                    headerPaint
                )
                y += 28f
                // The status text trusts the model's isBalanced flag; it does not compare
                // totalDebits with totalCredits here.
                val status = if (statement.isBalanced) "BALANCED" else "NOT BALANCED"
                canvas.drawText("TRIAL BALANCE IS $status", centerX, y, statusPaint)
            }

            // --- Page number footer ---
            canvas.drawText(
                "Page ${pageIdx + 1} of $totalPages",
                centerX,
                (pageHeight - 20).toFloat(),
                footerPaint
            )

            // Each page must be finished before the next one is started, because PdfDocument
            // rejects a new page while another is still open.
            pdfDocument.finishPage(page)
        }
    }

    /** Layout heights used to size the trial balance pages. */
    private fun firstPageHeaderHeight(): Float = 156f
    private fun continuedHeaderHeight(): Float = 98f
    /**
     * The 74 points reserved below the rows on every page cover the 52 points that the totals
     * rule, the TOTALS row and the status line take on the last page. On a full continuation page,
     * the status lands at 778, under the 806 limit.
     */
    private fun footerBlockHeight(): Float = 74f

    /**
     * The text is trimmed first, so leading and trailing spaces never count toward the limit. A
     * 37-character name with max 32 keeps 31 characters plus "…", a total of exactly 32.
     */
    private fun truncate(text: String, max: Int): String {
        val t = text.trim()
        // The coerceAtLeast(1) keeps at least one character before the ellipsis; the current
        // callers pass limits of 12 or more, so it does not take effect for them.
        return if (t.length > max) t.take((max - 1).coerceAtLeast(1)) + "\u2026" else t
    }

    /**
     * Each line is "label,value" or a section title. Blank lines separate the sections, and the
     * layout matches the PDF row for row.
     */
    private fun generateIncomeStatementCsvContent(statement: IncomeStatement): String {
        val content = StringBuilder()

        content.appendLine("INCOME STATEMENT")
        content.appendLine("Period,${statement.period}")
        content.appendLine("Generated,${statement.generatedDate}")
        content.appendLine()

        content.appendLine("REVENUE")
        content.appendLine("Category,Amount")
        // Amounts are written through the string template, so they carry no "$" and no grouping
        // commas that would split a CSV field, and they are not rounded to two places the way
        // currencyFormatter rounds them.
        content.appendLine("Sales Revenue,${statement.revenue.salesRevenue}")
        // As in the PDF, the Other Revenue and Other Expenses lines are written only for positive
        // amounts.
        if (statement.revenue.otherRevenue > 0) {
            content.appendLine("Other Revenue,${statement.revenue.otherRevenue}")
        }
        content.appendLine("Total Revenue,${statement.revenue.totalRevenue}")
        content.appendLine()

        content.appendLine("EXPENSES")
        content.appendLine("Category,Amount")
        content.appendLine("Cost of Goods Sold,${statement.expenses.costOfGoodsSold}")
        content.appendLine("Operating Expenses,${statement.expenses.operatingExpenses}")
        if (statement.expenses.otherExpenses > 0) {
            content.appendLine("Other Expenses,${statement.expenses.otherExpenses}")
        }
        content.appendLine("Total Expenses,${statement.expenses.totalExpenses}")
        content.appendLine()

        // The net income line sits directly after a blank line, with no section header above it.
        content.appendLine("NET INCOME,${statement.netIncome}")

        return content.toString()
    }

    /**
     * The structure matches the balance sheet PDF, except that there is no "Total Liabilities +
     * Equity" line; the file ends after Total Equity.
     */
    private fun generateBalanceSheetCsvContent(statement: BalanceSheet): String {
        val content = StringBuilder()

        content.appendLine("BALANCE SHEET")
        content.appendLine("As of,${statement.period}")
        content.appendLine("Generated,${statement.generatedDate}")
        content.appendLine()

        content.appendLine("ASSETS")
        content.appendLine("Category,Amount")
        content.appendLine("Current Assets,${statement.assets.currentAssets}")
        content.appendLine("Fixed Assets,${statement.assets.fixedAssets}")
        if (statement.assets.otherAssets > 0) {
            content.appendLine("Other Assets,${statement.assets.otherAssets}")
        }
        content.appendLine("Total Assets,${statement.totalAssets}")
        content.appendLine()

        content.appendLine("LIABILITIES")
        content.appendLine("Category,Amount")
        content.appendLine("Current Liabilities,${statement.liabilities.currentLiabilities}")
        content.appendLine("Long-term Liabilities,${statement.liabilities.longTermLiabilities}")
        if (statement.liabilities.otherLiabilities > 0) {
            content.appendLine("Other Liabilities,${statement.liabilities.otherLiabilities}")
        }
        content.appendLine("Total Liabilities,${statement.totalLiabilities}")
        content.appendLine()

        content.appendLine("EQUITY")
        content.appendLine("Category,Amount")
        content.appendLine("Owner Equity,${statement.equity.ownerEquity}")
        content.appendLine("Retained Earnings,${statement.equity.retainedEarnings}")
        if (statement.equity.otherEquity > 0) {
            content.appendLine("Other Equity,${statement.equity.otherEquity}")
        }
        content.appendLine("Total Equity,${statement.totalEquity}")

        return content.toString()
    }

    /**
     * Item amounts are signed the same way as in the PDF, with outflows written as negative
     * values.
     */
    private fun generateCashFlowStatementCsvContent(statement: CashFlowStatement): String {
        val content = StringBuilder()

        content.appendLine("CASH FLOW STATEMENT")
        content.appendLine("Period,${statement.period}")
        content.appendLine("Generated,${statement.generatedDate}")
        content.appendLine()

        content.appendLine("OPERATING ACTIVITIES")
        content.appendLine("Description,Amount")
        for (item in statement.operatingActivities.items) {
            val amount = if (item.isInflow) item.amount else -item.amount
            // Descriptions are wrapped in double quotes, and any inner quote is doubled, so commas
            // inside a description stay in one field. For example, Paid "rent", May becomes "Paid
            // ""rent"", May".
            content.appendLine("\"${item.description.replace("\"", "\"\"")}\",${amount}")
        }
        content.appendLine("Net Cash from Operating Activities,${statement.operatingActivities.netCashFlow}")
        content.appendLine()

        content.appendLine("INVESTING ACTIVITIES")
        content.appendLine("Description,Amount")
        if (statement.investingActivities.items.isEmpty()) {
            // The placeholder line carries an explicit 0 amount, so the Amount column is never
            // empty in this section.
            content.appendLine("No investing activities,0")
        } else {
            for (item in statement.investingActivities.items) {
                val amount = if (item.isInflow) item.amount else -item.amount
                content.appendLine("\"${item.description.replace("\"", "\"\"")}\",${amount}")
            }
        }
        content.appendLine("Net Cash from Investing Activities,${statement.investingActivities.netCashFlow}")
        content.appendLine()

        content.appendLine("FINANCING ACTIVITIES")
        content.appendLine("Description,Amount")
        if (statement.financingActivities.items.isEmpty()) {
            content.appendLine("No financing activities,0")
        } else {
            for (item in statement.financingActivities.items) {
                val amount = if (item.isInflow) item.amount else -item.amount
                content.appendLine("\"${item.description.replace("\"", "\"\"")}\",${amount}")
            }
        }
        content.appendLine("Net Cash from Financing Activities,${statement.financingActivities.netCashFlow}")
        content.appendLine()

        content.appendLine("Net Increase/Decrease in Cash,${statement.netCashFlow}")
        content.appendLine("Beginning Cash,${statement.beginningCash}")
        content.appendLine("Ending Cash,${statement.endingCash}")

        return content.toString()
    }

    /**
     * The file has one row per account in list order, followed by totals and a status row; unlike
     * the PDF, it has no pagination.
     */
    private fun generateTrialBalanceCsvContent(statement: TrialBalance): String {
        val content = StringBuilder()

        content.appendLine("TRIAL BALANCE")
        content.appendLine("As of,${statement.period}")
        content.appendLine("Generated,${statement.generatedDate}")
        content.appendLine()

        // The five headers match the five fields written for each account below.
        content.appendLine("Account Code,Account Name,Account Type,Debit Balance,Credit Balance")
        for (account in statement.accounts) {
            // Only the account name is quoted and has its quotes doubled; the code, type and
            // balances are written as they are.
            content.appendLine(
                "${account.accountCode},\"${account.accountName.replace("\"", "\"\"")}\",${account.accountType}," +
                    "${account.debitBalance},${account.creditBalance}"
            )
        }
        content.appendLine()

        // The three commas leave the name and type cells empty, so the totals fall under the Debit
        // Balance and Credit Balance columns.
        content.appendLine("TOTALS,,,${statement.totalDebits},${statement.totalCredits}")
        content.appendLine()

        val status = if (statement.isBalanced) "BALANCED" else "NOT BALANCED"
        // As in the PDF, the status comes from isBalanced rather than from comparing the two
        // totals.
        content.appendLine("BALANCE STATUS,$status")

        return content.toString()
    }
}
