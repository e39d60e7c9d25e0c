/*
 * Shows a four-option dialog for a receipt and sends the choice down one of three paths: direct
 * Bluetooth thermal printing, A4 printing through the Android print service using an off-screen
 * WebView, or building a PDF on the IO dispatcher and handing it to a share chooser. Each path
 * runs in the fragment's view lifecycle scope, so it should only be started while the fragment has
 * a view. Most failures are caught and shown as short toasts instead of being thrown.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsator.rongta.RongtaPrinterConnectActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Handles the "Print or Share" dialog and the print/share flows for a [ReceiptData]. */
class MemoPrintHelper(private val fragment: Fragment) {

    /**
     * Keeps a reference to the most recent print WebView once loading starts, so it stays
     * reachable until onPageFinished builds the print job. Each A4 print replaces it.
     */
    private var printWebView: WebView? = null

    /**
     * Read again on every access, and requireContext throws once the fragment is detached, so any
     * late callback that uses it depends on the fragment still being attached.
     */
    private val context: Context get() = fragment.requireContext()

    fun showPrintShareDialog(data: ReceiptData) {
        val options = arrayOf(
            "Print – Thermal (80mm)",
            "Print – A4 / Laser",
            "Share – A4 (PDF)",
            "Share – POS 80mm (PDF)"
        )
        MaterialAlertDialogBuilder(context)
            .setTitle("Print or Share")
            .setItems(options) { dialog, which ->
                dialog.dismiss()
                // which is the index into options, so the array order and these branches must stay
                // in step. For example, index 2 with invoice 105 shares Sales_Memo_A4_105.pdf.
                when (which) {
                    0 -> printThermal(data)
                    1 -> printA4(data)
                    2 -> sharePdf(data, thermal = false, fileName = "Sales_Memo_A4_${data.invoiceNumber}")
                    3 -> sharePdf(data, thermal = true, fileName = "Sales_Memo_POS_${data.invoiceNumber}")
                }
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // ------------------------------------------------------------------ thermal

    private fun printThermal(data: ReceiptData) {
        // Checked before any coroutine starts, so with no printer the user goes straight to the
        // connect screen and no print is attempted.
        if (!ThermalReceiptPrinter.isReady()) {
            toast("No thermal printer connected. Connect a Bluetooth POS printer first.")
            openPrinterConnectPage()
            return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A false result is reported as a lost connection and also opens the connect
                // screen, the same as the readiness check above.
                val ok = ThermalReceiptPrinter.print(context, data)
                toast(
                    if (ok) "Receipt printed successfully"
                    else "Thermal printer not connected"
                )
                if (!ok) openPrinterConnectPage()
            } catch (e: Exception) {
                toast("Print error: ${e.message}")
            }
        }
    }

    // ------------------------------------------------------------------ A4

    private fun printA4(data: ReceiptData) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The logo and barcode become data URIs so the HTML can embed them inline. The two
            // loads run one after the other.
            val logo = withContext(Dispatchers.IO) { ReceiptMedia.logoDataUri(context, data.companyLogoUrl) }
            val barcode = withContext(Dispatchers.IO) { ReceiptMedia.barcodeDataUri(data.invoiceNumber) }
            // Building the HTML and the steps after it run on the main thread, which
            // printHtmlViaSystem needs because it creates a WebView.
            val html = WebReceiptGenerator.buildA4Html(data, logo, barcode)
            printHtmlViaSystem(html, "Invoice ${data.invoiceNumber}")
        }
    }

    /**
     * Loads the receipt HTML into a WebView and hands it to the system print service once the
     * page has finished loading.
     */
    private fun printHtmlViaSystem(html: String, jobName: String) {
        try {
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.settings.loadsImagesAutomatically = true
            webView.settings.blockNetworkImage = false
            // This WebView is never attached to a window, so it gets no layout pass of its own. It
            // is measured and laid out by hand before the print adapter is created.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    try {
                        layoutWebViewForA4(webView)
                        val adapter = webView.createPrintDocumentAdapter(jobName)
                        val pm = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                        pm.print(jobName, adapter, a4PrintAttributes())
                    } catch (e: Exception) {
                        toast("Print error: ${e.message}")
                    }
                }
            }
            // With a null base URL, relative resource paths cannot resolve, which is why images
            // reach the HTML as data URIs.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            printWebView = webView
        } catch (e: Exception) {
            toast("Error preparing print: ${e.message}")
        }
    }

    // ------------------------------------------------------------------ share

    private fun sharePdf(data: ReceiptData, thermal: Boolean, fileName: String) {
        // Shown at once because the PDF is built in the background and may take a moment.
        toast("Preparing PDF to share...")
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Written under the app-specific external files root. The name depends only on the
                // format and invoice, so sharing the same memo again overwrites the earlier PDF.
                val outFile = File(context.getExternalFilesDir(null), "$fileName.pdf")
                // Build the PDF off the main thread.
                val ok = withContext(Dispatchers.IO) {
                    val logo = ReceiptMedia.logoBitmap(context, data.companyLogoUrl)
                    val barcode = ReceiptMedia.barcodeBitmap(data.invoiceNumber)
                    if (thermal) WebMemoPdfRenderer.renderThermal(data, outFile, logo, barcode)
                    else WebMemoPdfRenderer.renderA4(data, outFile, logo, barcode)
                }
                if (ok) shareFile(outFile, if (thermal) "POS Sales Memo" else "A4 Sales Memo")
                else toast("Could not build PDF to share.")
            } catch (e: Exception) {
                toast("Share error: ${e.message}")
            }
        }
    }

    private fun shareFile(file: File, title: String) {
        try {
            // Catches a build that reported success but left no file, or an empty one, before a
            // URI is handed out.
            if (!file.exists() || file.length() == 0L) {
                toast("PDF file is missing.")
                return
            }
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the external files directory. Otherwise getUriForFile throws, and the catch below
            // reports the error.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, "Please find attached the sales memo.")
                // Lets the chosen app read the content URI without any storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(share, "Share $title")
            // NEW_TASK lets startActivity succeed even when the context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            toast("Error sharing PDF: ${e.message}")
        }
    }

    // ------------------------------------------------------------------ misc

    private fun openPrinterConnectPage() {
        try {
            val intent = Intent(context, RongtaPrinterConnectActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            toast("Error opening printer connection page: ${e.message}")
        }
    }

    /**
     * Uses the context getter, so calling it after detachment throws instead of showing a toast.
     */
    private fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    companion object {
        // A4 page width in CSS pixels at 96 DPI (210mm).
        private const val A4_WIDTH_PX = 794

        /** A4 media size with no minimum margins. */
        fun a4PrintAttributes(): PrintAttributes =
            PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()

        /**
         * Measures and lays out the WebView at the A4 page width before the print document
         * is created.
         */
        fun layoutWebViewForA4(webView: WebView) {
            // 794 comes from 210 mm / 25.4 × 96 DPI. The width is fixed, while the unspecified
            // height lets the WebView report its full content height.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(A4_WIDTH_PX, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            webView.measure(widthSpec, heightSpec)
            // coerceAtLeast(1) keeps the laid-out height above zero even if the content measured 0
            // px tall.
            webView.layout(0, 0, A4_WIDTH_PX, webView.measuredHeight.coerceAtLeast(1))
        }
    }
}
