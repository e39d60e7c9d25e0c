/*
 * Sends the WebView's page to Android's print service once loading finishes, using the A4 layout
 * and print attributes from MemoPrintHelper. Any exception along the way becomes a long toast
 * instead of propagating.
 */
package com.bs.erp.pos.presentation.view

class HtmlPrintWebViewClient(
    private val webView: android.webkit.WebView,
    private val jobName: String,
    private val fragment: SalesFragment
) : android.webkit.WebViewClient() {
    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
        try {
            // Runs before the print adapter is created, so the adapter is built from the laid-out
            // page. The stored webView is used rather than the callback's view.
            com.bs.erp.pos.util.MemoPrintHelper.layoutWebViewForA4(webView)
            val printAdapter = webView.createPrintDocumentAdapter(jobName)
            val printMgr = fragment.requireContext().getSystemService(android.content.Context.PRINT_SERVICE) as android.print.PrintManager
            printMgr.print(jobName, printAdapter, com.bs.erp.pos.util.MemoPrintHelper.a4PrintAttributes())
        } catch (e: Exception) {
            android.widget.Toast.makeText(fragment.requireContext(), "Print error: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
