/*
 * Turns a cart and a memo-level discount into a sales memo, shows its totals in a dialog, and lets
 * the user print or share it. newInstance packs the cart and discounts into the arguments, and
 * onCreate reads them back. onViewCreated wires the buttons and calls generateMemo, which builds
 * the memo synchronously and then asks the injected PDF generator for a file; that callback stores
 * generatedPdfFile and enables the print and share buttons. Every print and share handler reads
 * the shared generatedMemo and generatedPdfFile and reports when either is still null.
 * Asynchronous callbacks can land after onDestroyView clears _binding, so they check it, or
 * isAdded, before touching views or the context.
 */
package com.bs.erp.pos.presentation.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.bs.erp.databinding.FragmentMemoDialogBinding
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.model.SalesMemo
import com.bs.erp.pos.util.MemoGenerator
import com.bs.erp.pos.util.MemoManager
import com.bs.erp.pos.util.PosPdfGenerator
import com.bs.erp.pos.util.ShopInfoManager
import com.bs.erp.pos.util.UnifiedPdfGenerator
import com.bs.erp.print.PrinterText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsator.rongta.Rongta
import com.velsator.rongta.RongtaPrinterConnectActivity
import com.velsator.rongta.commands.EscCommand
import com.velsator.rongta.utils.ArrayUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint(DialogFragment::class)
class MemoDialogFragment: Hilt_MemoDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; callbacks that may run
     * later test this field for null instead of using binding.
     */
    private var _binding: FragmentMemoDialogBinding? = null
    /**
     * Non-null accessor over _binding; calling it before onCreateView or after onDestroyView
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Both helpers are created in onCreate from the attached context and stay for the fragment's
     * lifetime.
     */
    private lateinit var memoGenerator: MemoGenerator
    private lateinit var memoManager: MemoManager
    /**
     * Assigned only when arguments exist, so the fragment must be built through newInstance;
     * otherwise the first read in generateMemo throws, and that method's catch shows the error
     * toast.
     */
    private lateinit var cartItems: List<CartItem>
    /**
     * The percent and the fixed amount are passed unchanged to the memo and POS generators;
     * generatePosHtmlContent combines them as percent of gross plus amount, so 10% of 200 plus 5
     * gives 25.
     */
    private var memoDiscountPercent: Double = 0.0
    private var memoDiscountAmount: Double = 0.0
    /**
     * Null until createMemoFromCart returns; every print and share handler falls back to a "No
     * memo" toast while it is null.
     */
    private var generatedMemo: SalesMemo? = null
    /**
     * Set only by the PDF callback in generatePdfAndSaveLocally when the file exists and is
     * non-empty; A4 print and A4 share read it, so they report no PDF until that callback has run.
     */
    private var generatedPdfFile: File? = null
    
    /**
     * Hilt field injection needs a non-private lateinit var; it must not be read before the
     * fragment attaches.
     */
    @Inject
    lateinit var unifiedPdfGenerator: UnifiedPdfGenerator

    companion object {
        /**
         * Keys shared by newInstance and onCreate; changing one side alone makes onCreate read a
         * missing value.
         */
        private const val ARG_CART_ITEMS = "cart_items"
        private const val ARG_MEMO_DISCOUNT_PERCENT = "memo_discount_percent"
        private const val ARG_MEMO_DISCOUNT_AMOUNT = "memo_discount_amount"

        /**
         * Data goes into the arguments Bundle so it survives fragment recreation; the list is
         * copied into an ArrayList because putSerializable needs a Serializable container.
         */
        fun newInstance(
            cartItems: List<CartItem>,
            memoDiscountPercent: Double,
            memoDiscountAmount: Double
        ): MemoDialogFragment {
            val fragment = MemoDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_CART_ITEMS, ArrayList(cartItems))
            args.putDouble(ARG_MEMO_DISCOUNT_PERCENT, memoDiscountPercent)
            args.putDouble(ARG_MEMO_DISCOUNT_AMOUNT, memoDiscountAmount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate rather than a later callback.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
        
        // With no arguments nothing is read, the discounts keep 0.0 and cartItems stays
        // uninitialised.
        arguments?.let { args ->
            @Suppress("UNCHECKED_CAST")
            cartItems = args.getSerializable(ARG_CART_ITEMS) as List<CartItem>
            memoDiscountPercent = args.getDouble(ARG_MEMO_DISCOUNT_PERCENT)
            memoDiscountAmount = args.getDouble(ARG_MEMO_DISCOUNT_AMOUNT)
        }
        
        // requireContext is valid here because the fragment is already attached in onCreate.
        memoGenerator = MemoGenerator(requireContext())
        memoManager = MemoManager(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog machinery adds the returned root view itself.
        _binding = FragmentMemoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so if the view is recreated generation runs again and
        // replaces generatedMemo and, once its callback lands, generatedPdfFile.
        setupUI()
        generateMemo()
    }

    private fun setupUI() {
        binding.btnPrintMemo.setOnClickListener {
            showPrintOptions()
        }
        
        binding.btnShareMemo.setOnClickListener {
            showShareOptions()
        }
        
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Two paths hide the progress bar: the PDF callback and a 3000 ms fallback. If the PDF lands
     * after 1 s, the callback hides the bar and the fallback does nothing, so no "Memo ready!"
     * toast appears. If the PDF takes 5 s, the fallback enables the buttons at 3 s while
     * generatedPdfFile is still null, so A4 actions report no PDF until the callback lands.
     */
    private fun generateMemo() {
        try {
            // Show progress bar
            binding.progressBar.visibility = View.VISIBLE
            
            // Generate memo
            generatedMemo = memoGenerator.createMemoFromCart(
                cartItems = cartItems,
                memoDiscountPercent = memoDiscountPercent,
                memoDiscountAmount = memoDiscountAmount
            )
            
            // Update memo info
            updateMemoInfo()
            
            // Generate PDF and save locally
            generatePdfAndSaveLocally(generatedMemo!!)
            
            // Hide progress bar
            binding.progressBar.postDelayed({
                // The posted runnable can fire after the view is gone, hence the _binding and
                // isAdded checks; the visibility test skips it once the PDF callback has already
                // hidden the bar.
                if (_binding != null && isAdded && binding.progressBar.visibility == View.VISIBLE) {
                    binding.progressBar.visibility = View.GONE
                    enableButtons()
                    Toast.makeText(requireContext(), "Memo ready!", Toast.LENGTH_SHORT).show()
                }
            }, 3000) // Hide progress bar after 3 seconds
            
        } catch (e: Exception) {
            // Reached when memo creation or the summary update throws; the buttons are not enabled
            // on this path and no fallback is posted.
            binding.progressBar.visibility = View.GONE
            Toast.makeText(requireContext(), "Error generating memo: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The result arrives through a callback that may run off the main thread, so view work is
     * moved to the UI thread; activity?. drops the update if the fragment is detached.
     */
    private fun generatePdfAndSaveLocally(memo: SalesMemo) {
        try {
            Toast.makeText(requireContext(), "Generating PDF...", Toast.LENGTH_SHORT).show()
            
            unifiedPdfGenerator.generateUnifiedPdfMemo(memo) { pdfFile: File ->
                activity?.runOnUiThread {
                    // The view may be destroyed while generation runs; returning here avoids
                    // touching binding or requireContext after that.
                    if (_binding == null || !isAdded) return@runOnUiThread
                    // A missing file and a zero-length file both count as failure; on failure the
                    // bar is hidden, but only the 3 s fallback can still enable the buttons.
                    if (pdfFile.exists() && pdfFile.length() > 0) {
                        generatedPdfFile = pdfFile
                        Toast.makeText(requireContext(), 
                            "PDF generated: ${pdfFile.length()} bytes at ${pdfFile.absolutePath}", 
                            Toast.LENGTH_LONG).show()
                        binding.progressBar.visibility = View.GONE
                        enableButtons()
                    } else {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(requireContext(), 
                            "Failed to generate PDF - file does not exist or is empty", 
                            Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while starting generation; failures inside the
            // callback show up as a missing or empty file instead.
            e.printStackTrace()
            binding.progressBar.visibility = View.GONE
            Toast.makeText(requireContext(), "Error generating PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * "%.2f" formats with the device's default locale, so 1234.5 shows as 1234.50, or 1234,50
     * where a comma is the decimal separator; nothing is shown if generatedMemo is null.
     */
    private fun updateMemoInfo() {
        generatedMemo?.let { memo ->
            binding.tvMemoNumber.text = "Memo #: ${memo.memoNumber}"
            binding.tvMemoDate.text = "Date: ${memo.date}"
            binding.tvGrossAmount.text = "Gross Amount: ${String.format("%.2f", memo.grossAmount)}"
            binding.tvTotalDiscount.text = "Total Discount: ${String.format("%.2f", memo.totalDiscount)}"
            binding.tvNetPayable.text = "Net Payable: ${String.format("%.2f", memo.netPayable)}"
        }
    }

    /**
     * Only print and share are switched on here; close stays usable throughout.
     */
    private fun enableButtons() {
        binding.btnPrintMemo.isEnabled = true
        binding.btnShareMemo.isEnabled = true
    }

    /**
     * The when branches match positions in options, so reordering or inserting entries needs the
     * same change in the branches.
     */
    private fun showPrintOptions() {
        val options = arrayOf("Print A4", "Print POS")
        
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Choose Print Format")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> {
                        Toast.makeText(requireContext(), "Starting A4 print...", Toast.LENGTH_SHORT).show()
                        printA4Memo()
                    }
                    1 -> {
                        Toast.makeText(requireContext(), "Starting POS print...", Toast.LENGTH_SHORT).show()
                        printPosMemo()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Four entries map to indexes 0 to 3 below; the text option works without a PDF, while the A4
     * option needs generatedPdfFile.
     */
    private fun showShareOptions() {
        val options = arrayOf(
            "Share as Text", 
            "Share A4 PDF", 
            "Share POS PDF", 
            "Share All Formats"
        )
        
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Choose Share Format")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> {
                        Toast.makeText(requireContext(), "Sharing as text...", Toast.LENGTH_SHORT).show()
                        shareTextOnly()
                    }
                    1 -> {
                        Toast.makeText(requireContext(), "Sharing A4 format...", Toast.LENGTH_SHORT).show()
                        shareA4Memo()
                    }
                    2 -> {
                        Toast.makeText(requireContext(), "Sharing POS format...", Toast.LENGTH_SHORT).show()
                        sharePosMemo()
                    }
                    3 -> {
                        Toast.makeText(requireContext(), "Sharing all formats...", Toast.LENGTH_SHORT).show()
                        shareAllFormats()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Text sharing needs only generatedMemo, so it works even when PDF generation failed.
     */
    private fun shareTextOnly() {
        generatedMemo?.let { memo ->
            shareTextMemo(memo)
        } ?: run {
            Toast.makeText(requireContext(), "No memo to share", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The text version reaches the share sheet first, then each PDF as its callback delivers a
     * non-empty file.
     */
    private fun shareAllFormats() {
        // The A4 file here comes from memoGenerator.generatePdfMemo, not from generatedPdfFile,
        // and each file that arrives opens its own chooser, so up to three share sheets can
        // appear.
        generatedMemo?.let { memo ->
            // Share the text version
            shareTextMemo(memo)
            // Also generate the A4 and POS PDFs
            try {
                memoGenerator.generatePdfMemo(memo) { pdfFile: File ->
                    activity?.runOnUiThread {
                        // Only isAdded is checked because this callback touches no views, but
                        // requireContext would throw once the fragment is detached.
                        if (!isAdded) return@runOnUiThread
                        if (pdfFile.exists() && pdfFile.length() > 0) {
                            Toast.makeText(requireContext(), "A4 PDF ready for sharing", Toast.LENGTH_SHORT).show()
                            shareFile(pdfFile, "Sales Memo - A4", "A4 PDF memo")
                        }
                    }
                }
                
                // This generator gets the raw cart and discount values rather than generatedMemo,
                // so it computes its own figures from the same inputs.
                val posPdfGenerator = PosPdfGenerator(requireContext())
                posPdfGenerator.generatePosPdfMemo(cartItems, memoDiscountPercent, memoDiscountAmount) { pdfFile: File ->
                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        if (pdfFile.exists() && pdfFile.length() > 0) {
                            Toast.makeText(requireContext(), "POS PDF ready for sharing", Toast.LENGTH_SHORT).show()
                            shareFile(pdfFile, "Sales Memo - POS", "POS PDF memo")
                        }
                    }
                }
            } catch (e: Exception) {
                // Covers only synchronous failures; a generator that reports failure through an
                // empty file is skipped without any toast.
                Toast.makeText(requireContext(), "Some formats may not be available", Toast.LENGTH_SHORT).show()
            }
        } ?: run {
            Toast.makeText(requireContext(), "No memo to share", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the stored PDF in an external viewer with ACTION_VIEW, and printing is left to that
     * app. getUriForFile throws IllegalArgumentException when the file lies outside the paths
     * configured for the "<package>.fileprovider" authority, and that is caught below.
     */
    private fun printA4Memo() {
        generatedPdfFile?.let { file ->
            try {
                // Create a content URI for the PDF file
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    file
                )
                
                // Open PDF file for printing
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/pdf")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The read grant lets the viewer open the content URI without storage
                    // permission of its own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                
                // With no app that handles application/pdf, startActivity throws
                // ActivityNotFoundException, which the catch turns into a toast.
                startActivity(intent)
                Toast.makeText(requireContext(), "PDF opened for printing", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Error opening PDF for printing: ${e.message}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        } ?: run {
            Toast.makeText(requireContext(), "No PDF file available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When the printer is not connected, this opens the connection screen and returns; nothing is
     * retried, so the user must choose POS print again after connecting.
     */
    private fun printPosMemo() {
        generatedMemo?.let { memo ->
            try {
                // Check if printer is connected
                if (!isPrinterConnected()) {
                    Toast.makeText(requireContext(), "Printer not connected. Opening printer connection page...", Toast.LENGTH_SHORT).show()
                    openPrinterConnectPage()
                    return
                }
                
                // Print the memo using thermal printer
                Toast.makeText(requireContext(), "Printing POS memo to thermal printer...", Toast.LENGTH_SHORT).show()
                printToThermalPrinter(memo)
                
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Error printing POS memo: ${e.message}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        } ?: run {
            Toast.makeText(requireContext(), "No memo available", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Connected means only that the static printer reference is non-null; the device itself is not
     * probed, and any exception while reading it counts as not connected.
     */
    private fun isPrinterConnected(): Boolean {
        return try {
            // Check if printer is connected
            val rtPrinter = Rongta.rtPrinter
            rtPrinter != null
        } catch (e: Exception) {
            false
        }
    }
    
    private fun openPrinterConnectPage() {
        try {
            // Launched with the fragment's context; a failure to start the activity is reported by
            // toast and nothing else happens.
            val intent = Intent(requireContext(), RongtaPrinterConnectActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error opening printer connection page: ${e.message}", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }
    
    /**
     * Builds one ESC/POS command stream in printing order (centred header, order info,
     * left-aligned item table, centred summary, paper feed), then converts it to primitive bytes
     * and sends it in a single call. Shop details are read fresh from ShopInfoManager on each
     * print.
     */
    private fun printToThermalPrinter(memo: SalesMemo) {
        try {
            val shopInfoManager = ShopInfoManager(requireContext())
            val shopName = shopInfoManager.getShopName()
            val shopAddress = shopInfoManager.getShopAddress()
            val shopMobile = shopInfoManager.getShopMobile()
            val shopLogo = shopInfoManager.getShopLogo()
            
            val command = EscCommand()
            
            // Header - Shop Name (bold)
            command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            // Print mode stays in effect until it is changed, so the header mode set here is reset
            // by the all-OFF call right after the shop name.
            command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF)
            command.addText(shopName)
            command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF)
            command.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT)
            // Only text reaches the printer: whether a logo is stored just picks between two fixed
            // strings, right-aligned, and alignment then returns to centre.
            command.addText((if (shopLogo.isNullOrEmpty()) "\u00f0\u0178\u008f\u00a2" else "\u00f0\u0178\u201c\u00b7 LOGO") + "\n")
            command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            command.addText("$shopMobile\n")
            command.addText("$shopAddress\n")
            
            // Order Info
            command.addText("--------------------------------\n")
            command.addText("Order No: ${memo.memoNumber}\n")
            command.addText("Order Date: ${memo.date}\n")
            command.addText("--------------------------------\n")
            
            // Table Header
            command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT)
            command.addText("SI Name Rate Qty Dis Amount\n")
            command.addText("--------------------------------\n")
            
            // Table Rows
            memo.items.forEach { item ->
                val siNo = "%-2d".format(item.serialNo)
                val name = "%-20s".format(item.itemName.take(20))
                val rate = "%8.2f".format(item.rate)
                val qty = "%4s".format("${item.qty}-0")
                val dis = "%6.2f".format(item.discount)
                val amount = "%8.2f".format(item.rate * item.qty)
                command.addText("$siNo $name $rate $qty $dis $amount\n")
            }
            
            // Summary
            command.addText("--------------------------------\n")
            command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            
            val totalAmount = "%.2f".format(memo.grossAmount)
            command.addText("Total Amount: $totalAmount\n")
            
            // Calculate line level and memo level discounts
            val lineLevelDiscount = memo.items.sumOf { it.discount }
            // The memo-level part is whatever total discount the line discounts do not cover: a
            // total of 15.00 with line discounts 4.00 and 6.00 prints 10.00 and 5.00.
            val memoLevelDiscount = memo.totalDiscount - lineLevelDiscount
            
            val lineLevelDisStr = "%.2f".format(lineLevelDiscount)
            command.addText("Line level Total Discount: $lineLevelDisStr\n")
            
            val memoLevelDisStr = "%.2f".format(memoLevelDiscount)
            command.addText("Memo level Total Discount: $memoLevelDisStr\n")
            
            val totalDiscount = "%.2f".format(memo.totalDiscount)
            command.addText("Total Discount: $totalDiscount\n")
            
            // Excise and VAT are fixed "0.00" strings here and are not taken from the memo.
            val totalExcise = "0.00"
            command.addText("Total EXC: $totalExcise\n")
            
            val totalVat = "0.00"
            command.addText("Total VAT: $totalVat\n")
            
            // Re-applies the header print mode so the payable line stands out; nothing resets it
            // afterwards, so the footer lines print in this mode too.
            command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF)
            val payableAmount = "%.2f".format(memo.netPayable)
            command.addText("Payable Amount: $payableAmount\n")
            
            // Footer
            command.addText("--------------------------------\n")
            command.addText("Thank you for connected us\n")
            command.addText("Powered by Northwind Apps\n")
            
            // Feed paper
            command.addPrintAndFeedLines(2.toByte())
            
            // Send to printer
            val commands = ArrayUtils.toPrimitive(command.getCommand().toTypedArray())
            // printInRongta receives the primitive byte array built from the boxed command list,
            // and its Boolean result chooses which toast appears.
            val printerText = PrinterText()
            val success = printerText.printInRongta(commands)
            
            if (success) {
                Toast.makeText(requireContext(), "POS memo printed successfully", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Failed to print POS memo", Toast.LENGTH_SHORT).show()
            }
            
        } catch (e: Exception) {
            // Catches failures from reading shop info, formatting rows or sending bytes; a partial
            // stream is never retried.
            Toast.makeText(requireContext(), "Error printing to thermal printer: ${e.message}", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Shares generatedPdfFile, the file produced by the injected generator, and falls back to the
     * text version if building the URI or starting the chooser throws.
     */
    private fun shareA4Memo() {
        generatedPdfFile?.let { file ->
            try {
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    file
                )
                
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, "Sales Memo - ${generatedMemo?.memoNumber}")
                    putExtra(Intent.EXTRA_TEXT, "Please find attached sales memo.")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                
                // The chooser returns at once, so the "shared successfully" toast means the share
                // sheet opened, not that anything was sent.
                startActivity(Intent.createChooser(shareIntent, "Share PDF").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                Toast.makeText(requireContext(), "PDF shared successfully", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Error sharing PDF: ${e.message}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
                
                // Fallback to text sharing
                generatedMemo?.let { memo ->
                    shareTextMemo(memo)
                }
            }
        } ?: run {
            Toast.makeText(requireContext(), "No PDF file available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a plain-text memo from a trimMargin template in which each line starts with a '|'
     * marker. Values are inserted before trimMargin runs, so an inserted line that itself began
     * with whitespace and '|' would lose that prefix too.
     */
    private fun shareTextMemo(memo: SalesMemo) {
        try {
            val shopInfoManager = ShopInfoManager(requireContext())
            val shopName = shopInfoManager.getShopName()
            val shopAddress = shopInfoManager.getShopAddress()
            val shopMobile = shopInfoManager.getShopMobile()
            val shopEmail = shopInfoManager.getShopEmail()
            val shopWebsite = shopInfoManager.getShopWebsite()
            
            // Create email and website lines only if they exist
            val emailWebsiteLines = mutableListOf<String>()
            if (shopEmail.isNotEmpty()) {
                emailWebsiteLines.add("Email: $shopEmail")
            }
            if (shopWebsite.isNotEmpty()) {
                emailWebsiteLines.add("Website: $shopWebsite")
            }
            // When email and website are both empty, the section is "" and leaves one empty line
            // in the template; with only an email it is "Email: …\n", so a blank line follows
            // before the memo number.
            val emailWebsiteSection = if (emailWebsiteLines.isNotEmpty()) emailWebsiteLines.joinToString("\n") + "\n" else ""
            
            val shareText = """
                |$shopName
                |$shopAddress
                |Mobile: $shopMobile
                |$emailWebsiteSection
                |Memo #: ${memo.memoNumber}
                |Date: ${memo.date}
                |
                |Items:
                |${memo.items.map { "${it.serialNo}. ${it.itemName} - Rate: ${String.format("%.2f", it.rate)}, Qty: ${it.qty}, Discount: ${String.format("%.2f", it.discount)}, Net: ${String.format("%.2f", it.netAmount)}" }.joinToString("\n")}
                |
                |Summary:
                |Gross Amount: ${String.format("%.2f", memo.grossAmount)}
                |Total Discount: ${String.format("%.2f", memo.totalDiscount)}
                |Net Payable: ${String.format("%.2f", memo.netPayable)}
                |
                |Thank you for connected us
                |Powered by Northwind Apps
            """.trimMargin()
            
            // Plain-text sharing sends no stream, so no URI grant is needed.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Sales Memo - ${memo.memoNumber}")
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            
            startActivity(Intent.createChooser(intent, "Share Memo").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            // Shown when the chooser is launched, not when a target app finishes sending.
            Toast.makeText(requireContext(), "Share dialog opened", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Covers failures in ShopInfoManager, formatting or launching the chooser; nothing
            // falls back from here.
            Toast.makeText(requireContext(), "Error sharing memo: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }





    /**
     * Uses the injected generator's POS output built from generatedMemo, unlike shareAllFormats,
     * which builds its POS PDF from the cart. Every failure path (a synchronous exception, an
     * empty file, or a failed URI or chooser) falls back to shareTextMemo, so the user still gets
     * a share sheet.
     */
    private fun sharePosMemo() {
        generatedMemo?.let { memo ->
            try {
                // Generate POS PDF for sharing
                Toast.makeText(requireContext(), "Generating POS PDF for sharing...", Toast.LENGTH_SHORT).show()
                
                unifiedPdfGenerator.generatePosPdfMemo(memo) { pdfFile: File ->
                    requireActivity().runOnUiThread {
                        // The same existence and non-zero length test as the main PDF path; a
                        // zero-byte file goes to the text fallback.
                        if (pdfFile.exists() && pdfFile.length() > 0) {
                            try {
                                // Create a content URI for the PDF file
                                val uri = FileProvider.getUriForFile(
                                    requireContext(),
                                    "${requireContext().packageName}.fileprovider",
                                    pdfFile
                                )
                                
                                // Create share intent for PDF
                                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                    type = "application/pdf"
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                    // The subject uses the captured memo's number, so it matches
                                    // the memo the PDF was built from even if generatedMemo
                                    // changes meanwhile.
                                    putExtra(Intent.EXTRA_SUBJECT, "POS Sales Memo - ${memo.memoNumber}")
                                    putExtra(Intent.EXTRA_TEXT, "Please find attached POS sales memo.")
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                
                                startActivity(Intent.createChooser(shareIntent, "Share POS PDF").apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                })
                                Toast.makeText(requireContext(), "POS PDF shared successfully", Toast.LENGTH_SHORT).show()
                                
                            } catch (e: Exception) {
                                Toast.makeText(requireContext(), "Error sharing POS PDF: ${e.message}", Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                                // Fallback to text sharing
                                shareTextMemo(memo)
                            }
                        } else {
                            Toast.makeText(requireContext(), "Failed to generate POS PDF for sharing", Toast.LENGTH_SHORT).show()
                            // Fallback to text sharing
                            shareTextMemo(memo)
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached when starting POS generation throws synchronously; the text share is the
                // fallback here too.
                Toast.makeText(requireContext(), "Error generating POS PDF: ${e.message}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
                shareTextMemo(memo)
            }
        } ?: run {
            Toast.makeText(requireContext(), "No memo available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shares any file with a MIME type picked from its lower-cased extension, so "PDF" maps to
     * application/pdf, "HTML" to text/html, and anything else, including "htm", to text/plain.
     */
    private fun shareFile(file: File, subject: String, text: String) {
        try {
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )
            
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = when (file.extension.lowercase()) {
                    "pdf" -> "application/pdf"
                    "html" -> "text/html"
                    else -> "text/plain"
                }
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            // NEW_TASK is added to the chooser intent; the URI grant travels on the inner intent.
            startActivity(Intent.createChooser(intent, "Share Memo").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error sharing file: ${e.message}", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Builds a 280px-wide HTML order memo straight from cartItems and the discount fields,
     * recomputing totals rather than reading generatedMemo. The table column widths add up to
     * 100%: 8 + 40 + 4 × 13.
     */
    private fun generatePosHtmlContent(): String {
        val shopInfoManager = ShopInfoManager(requireContext())
        val shopName = shopInfoManager.getShopName()
        val shopAddress = shopInfoManager.getShopAddress()
        val shopMobile = shopInfoManager.getShopMobile()
        // Locale.US keeps the date in ASCII digits whatever the device locale is.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The order number is the current epoch time in milliseconds, so it differs on each call
        // unless two calls share a millisecond.
        val orderNo = System.currentTimeMillis().toString()
        
        // Calculate totals
        val totalAmount = cartItems.sumOf { it.unitPrice * it.quantity }
        // Line discounts plus memo discount as percent of gross plus fixed amount: items 100 × 2
        // and 50 × 1 give 250, and with line discounts 10, 10% and 5 the total is 10 + 25 + 5 =
        // 40, so payable is 210.
        val totalDiscount = cartItems.sumOf { it.totalDiscountAmount } + (memoDiscountPercent * totalAmount / 100 + memoDiscountAmount)
        val payableAmount = totalAmount - totalDiscount
        
        // Generate item rows
        val itemRows = cartItems.mapIndexed { index, item ->
            val lineAmount = item.unitPrice * item.quantity
            val lineDiscount = item.totalDiscountAmount
            """
            <tr>
                <td class="si">${index + 1}</td>
                <td class="item-name">${item.product.name}</td>
                <td class="rate">${String.format("%.2f", item.unitPrice)}</td>
                <td class="qty">${item.quantity}-0</td>
                <td class="dis">${String.format("%.2f", lineDiscount)}</td>
                <td class="amount">${String.format("%.2f", lineAmount)}</td>
            </tr>
            """.trimIndent()
        }.joinToString("")
        
        // trimIndent strips the shared indentation of the template; itemRows is inserted as one
        // joined string with no separator between rows.
        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <style>
                    body {
                        font-family: Arial, sans-serif;
                        font-size: 10px;
                        line-height: 1.3;
                        margin: 0;
                        padding: 8px;
                        background: white;
                        color: black;
                        width: 280px;
                    }
                    .memo-title {
                        text-align: center;
                        font-size: 14px;
                        font-weight: bold;
                        margin-bottom: 8px;
                        text-decoration: underline;
                    }
                    .purpose-note {
                        text-align: center;
                        font-size: 9px;
                        font-style: italic;
                        margin-bottom: 10px;
                    }
                    .header-section {
                        display: flex;
                        justify-content: space-between;
                        margin-bottom: 10px;
                        font-size: 9px;
                    }
                    .left-column, .right-column {
                        flex: 1;
                    }
                    .header-row {
                        margin-bottom: 2px;
                        display: flex;
                        align-items: center;
                    }
                    .header-label {
                        font-weight: bold;
                        min-width: 60px;
                    }
                    .header-value {
                        flex: 1;
                    }
                    .items-table {
                        width: 100%;
                        border-collapse: collapse;
                        margin: 10px 0;
                        font-size: 8px;
                    }
                    .items-table th {
                        background-color: #f0f0f0;
                        border: 1px solid #000;
                        padding: 2px;
                        text-align: center;
                        font-weight: bold;
                    }
                    .items-table td {
                        border: 1px solid #000;
                        padding: 2px;
                        text-align: center;
                    }
                    .si {
                        width: 8%;
                    }
                    .item-name {
                        width: 40%;
                        text-align: left;
                        font-size: 7px;
                    }
                    .rate, .qty, .dis, .amount {
                        width: 13%;
                    }
                    .summary-section {
                        margin-top: 10px;
                        font-size: 9px;
                    }
                    .summary-row {
                        display: flex;
                        justify-content: space-between;
                        margin: 2px 0;
                        padding: 1px 0;
                    }
                    .summary-label {
                        font-weight: bold;
                    }
                    .summary-value {
                        font-weight: bold;
                    }
                    .payable-amount {
                        border-top: 1px solid #000;
                        padding-top: 3px;
                        margin-top: 5px;
                        font-size: 10px;
                    }
                </style>
            </head>
            <body>
                <div class="memo-title">Order Memo</div>
                <div class="purpose-note">For Order Purpose Only</div>
                
                <div class="header-section">
                    <div class="left-column">
                        <div class="header-row">
                            <span class="header-label">Shop:</span>
                            <span class="header-value">$shopName</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">SalesMan:</span>
                            <span class="header-value">12345</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Shop Mobile:</span>
                            <span class="header-value">$shopMobile</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Order No:</span>
                            <span class="header-value">$orderNo</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Order Date:</span>
                            <span class="header-value">$currentDate</span>
                        </div>
                    </div>
                    <div class="right-column">
                        <div class="header-row">
                            <span class="header-label">SalesMan Mobile:</span>
                            <span class="header-value">0</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Shop Address:</span>
                            <span class="header-value">$shopAddress</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Dealer:</span>
                            <span class="header-value">EXAMPLE DEALER</span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Dealer Mobile:</span>
                            <span class="header-value"></span>
                        </div>
                        <div class="header-row">
                            <span class="header-label">Delivery Date:</span>
                            <span class="header-value">$currentDate</span>
                        </div>
                    </div>
                </div>
                
                <table class="items-table">
                    <thead>
                        <tr>
                            <th class="si">SI</th>
                            <th class="item-name">Item Name</th>
                            <th class="rate">Rate</th>
                            <th class="qty">Qty</th>
                            <th class="dis">Dis</th>
                            <th class="amount">Amount</th>
                        </tr>
                    </thead>
                    <tbody>
                        $itemRows
                    </tbody>
                </table>
                
                <div class="summary-section">
                    <div class="summary-row">
                        <span class="summary-label">Total Amount =</span>
                        <span class="summary-value">${String.format("%.2f", totalAmount)}</span>
                    </div>
                    <div class="summary-row">
                        <span class="summary-label">Total Discount =</span>
                        <span class="summary-value">${String.format("%.2f", totalDiscount)}</span>
                    </div>
                    <div class="summary-row">
                        <span class="summary-label">Total EXC =</span>
                        <span class="summary-value">0.00</span>
                    </div>
                    <div class="summary-row">
                        <span class="summary-label">Total VAT =</span>
                        <span class="summary-value">0.00</span>
                    </div>
                    <div class="summary-row payable-amount">
                        <span class="summary-label">Payable Amount =</span>
                        <span class="summary-value">${String.format("%.2f", payableAmount)}</span>
                    </div>
                </div>
            </body>
            </html>
        """.trimIndent()
    }

    /**
     * A dialog fragment's view can be destroyed while the fragment lives on, so clearing _binding
     * here is what the later null checks in the callbacks rely on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
