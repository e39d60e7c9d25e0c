/*
 * Runs a statement screen where the user picks a party type and a party, a date range and a
 * company filter. generate() then loads items through loadStatementItems and hands them to
 * updateStatementView. export() writes whatever the adapter currently holds. The picked party
 * lives in partyIds, partyNamesCache, selectedPartyId and partyName, which loadParties resets
 * together and the dropdown click fills in. Dates stay yyyy-MM-dd strings throughout, so text
 * comparison is date comparison. Because onDestroyView nulls the binding, code that can finish
 * after the view is gone reads _binding instead of binding.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentStatementReportBinding
import com.bs.erp.pos.data.model.StatementItem
import com.bs.erp.pos.presentation.adapter.StatementReportAdapter
import com.bs.erp.pos.util.CompanyInfoManager
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.util.EnhancedShareUtil
import com.bs.erp.pos.util.LogoHelper
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * A customer's or supplier's statement over a date range (server statement when online, else built from
 * local sales, purchases and payments), with a running balance, exported as PDF, Excel or CSV.
 */
class StatementReportFragment : Fragment() {
    private var _binding: FragmentStatementReportBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so anything that may run after an
     * await must use _binding.
     */
    private val binding get() = _binding!!

    /** The company that issues the statement, printed at the head of the PDF. */
    data class IssuerOrgInfo(val name: String, val address: String?, val phone: String?, val imageUrl: String?)

    internal lateinit var db: AppDatabase
    internal lateinit var adapter: StatementReportAdapter
    internal lateinit var companyShopFilter: CompanyShopFilterHelper
    internal lateinit var exportButtonsContainer: View
    /**
     * Upper case "CUSTOMER" or "SUPPLIER", derived from partyTypes, and compared with == in
     * loadParties and generateStatementItems.
     */
    internal var selectedPartyType = "CUSTOMER"
    /**
     * Zero means no party is picked, and generate refuses to run while it is zero.
     */
    internal var selectedPartyId = 0L
    internal var filtersExpanded = true
    /**
     * Runs parallel to partyNamesCache: the same index gives a party's id and its shown name.
     */
    private var partyIds: List<Long> = emptyList()
    private var partyNamesCache: List<String> = emptyList()
    private var partyName = ""
    private val partyTypes = listOf("Customer", "Supplier")
    /**
     * The zero-padded yyyy-MM-dd form is what lets the date checks in generate and
     * generateStatementItems compare plain strings.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Needs the text input layouts to hold an EditText child, otherwise the !! throws.
     */
    private val fromDate: EditText get() = binding.fromDateInput.editText!!
    private val toDate: EditText get() = binding.toDateInput.editText!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStatementReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        db = AppDatabase.getDatabase(requireContext())
        adapter = StatementReportAdapter()
        exportButtonsContainer = binding.exportButtonsContainer
        binding.statementList.layoutManager = LinearLayoutManager(requireContext())
        binding.statementList.adapter = adapter
        // The callback refreshes the summary line whenever the company or shop choice changes.
        companyShopFilter = CompanyShopFilterHelper.fromParent(binding.companyShopFilter.root, true) { _, _ -> updateFilterSummary() }

        val today = dayFormat.format(Calendar.getInstance().time)
        // The first eight characters are the year, a dash, the month and a dash, so appending 01
        // gives the first day of the current month.
        fromDate.setText(today.substring(0, 8) + "01")
        toDate.setText(today)
        listOf(fromDate, toDate).forEach { field ->
            field.isFocusable = false
            field.setOnClickListener { pickDate(field) }
        }
        val typeInput = binding.partyTypeSpinner.editText as MaterialAutoCompleteTextView
        typeInput.setSimpleItems(partyTypes.toTypedArray())
        typeInput.setText(partyTypes[0], false)
        typeInput.setOnItemClickListener { _, _, position, _ ->
            selectedPartyType = partyTypes[position].uppercase(Locale.US)
            loadParties()
        }
        binding.partyAutoComplete.setOnItemClickListener { _, _, position, _ ->
            val item = binding.partyAutoComplete.adapter.getItem(position)
            val name = item.toString()
            partyName = name
            // The dropdown can be filtered by typing, so position indexes the filtered list and
            // not the cache; the lookup therefore finds the returned string object by identity in
            // partyNamesCache.
            selectedPartyId = partyIds[partyNamesCache.indexOfFirst { it === item }]
        }
        // Any edit that leaves the text different from the picked name drops the selection, so
        // generate asks for a party again.
        binding.partyAutoComplete.doAfterTextChanged { if (it.toString() != partyName) selectedPartyId = 0L }
        binding.filterHeader.setOnClickListener { toggleFilters() }
        binding.filterToggle.setOnClickListener { toggleFilters() }
        binding.generateButton.setOnClickListener { generate() }
        binding.exportPdfButton.setOnClickListener { export("pdf") }
        binding.exportExcelButton.setOnClickListener { export("xlsx") }
        binding.exportCsvButton.setOnClickListener { export("csv") }
        // Export stays hidden and disabled until generate produces at least one row.
        exportButtonsContainer.visibility = View.GONE
        listOf(binding.exportPdfButton, binding.exportExcelButton, binding.exportCsvButton).forEach { it.isEnabled = false }
        showEmptyState()
        // Companies load asynchronously, so the summary is rebuilt once they arrive.
        viewLifecycleOwner.lifecycleScope.launch {
            companyShopFilter.load(db)
            updateFilterSummary()
        }
        loadParties()
    }

    /** Lists the customers (walk-ins left out) or the suppliers for the chosen party type. */
    private fun loadParties() = viewLifecycleOwner.lifecycleScope.launch {
        // Customers without a name are shown by their phone number; each entry pairs an id with
        // its label.
        val parties = if (selectedPartyType == "SUPPLIER") loadSuppliers(this@StatementReportFragment).map { it.id to it.name }
        else loadNonWalkInCustomers(this@StatementReportFragment).map { it.id to (it.name ?: it.phone) }
        partyIds = parties.map { it.first }
        partyNamesCache = parties.map { it.second }
        // The old id belongs to the previous list, so the selection and the text are cleared
        // before the new adapter is set.
        selectedPartyId = 0L
        partyName = ""
        binding.partyAutoComplete.setText("", false)
        binding.partyAutoComplete.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, partyNamesCache))
        updateFilterSummary()
    }

    private fun pickDate(field: EditText) {
        val cal = Calendar.getInstance()
        // If the field does not parse, the calendar stays on today and the picker opens there.
        runCatching { cal.time = dayFormat.parse(field.text.toString())!! }
        DatePickerDialog(requireContext(), { _, y, m, d ->
            field.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d))
            updateFilterSummary()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun generate() {
        val from = fromDate.text.toString()
        val to = toDate.text.toString()
        when {
            // toast returns Unit, so return toast(...) shows the message and stops validation in
            // one step.
            selectedPartyId == 0L -> return toast("Please select a ${selectedPartyType.lowercase(Locale.US)}")
            // A plain string comparison works here only because both dates are zero-padded
            // yyyy-MM-dd.
            from > to -> return toast("From date cannot be after To date")
        }
        // Blocks repeated taps until the finally block turns the button back on, whether the load
        // succeeds or fails.
        binding.generateButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                updateStatementView(this@StatementReportFragment, loadStatementItems(this@StatementReportFragment, from, to))
                // The export buttons are enabled only when the refreshed adapter has rows.
                listOf(binding.exportPdfButton, binding.exportExcelButton, binding.exportCsvButton)
                    .forEach { it.isEnabled = adapter.itemCount > 0 }
            } catch (e: Exception) {
                toast("Error loading statement: ${e.message}")
            } finally {
                // The view may have been destroyed while loading, so the safe call skips the
                // button in that case.
                _binding?.generateButton?.isEnabled = true
            }
        }
    }

    /**
     * The local statement: an opening balance from everything before [fromDate], then each sale or purchase
     * and each payment in the range. A customer's balance is what they owe (sales less payments); a
     * supplier's is what is owed to them (purchases less payments).
     */
    internal suspend fun generateStatementItems(partyId: Long, partyType: String, fromDate: String, toDate: String): List<StatementItem> =
        withContext(Dispatchers.IO) {
            // (date, description, debit, credit)
            val rows = mutableListOf<Triple<String, String, Pair<Double, Double>>>()
            // The DAO matches on id alone; the case-insensitive type filter keeps another party
            // type's payments with the same id out of this statement.
            val payments = db.paymentDao().getPaymentsByPartyId(partyId).filter { it.partyType.equals(partyType, true) }
            if (partyType == "SUPPLIER") {
                // Purchase orders are matched to the supplier by name, not id.
                val name = db.supplierDao().getAllSuppliers().firstOrNull { it.id == partyId }?.name
                // The fixed early start date fetches everything before fromDate as well, so the
                // opening balance can be summed from it.
                db.purchaseOrderDao().getPurchaseOrdersByDateRange("2000-01-01", toDate).filter { it.supplier == name }.forEach {
                    // Takes the first positive total in the listed order, or 0.0 when none of the
                    // three is positive.
                    val amount = listOf(it.mrrTotalAmount, it.coastingTotalAmount, it.pOTotalAmount).firstOrNull { a -> a > 0 } ?: 0.0
                    rows += Triple(it.date.take(10), "Purchase PO-${it.poId}", 0.0 to amount)
                }
                // For a supplier, payments go in the debit column and purchases in the credit
                // column.
                payments.forEach { rows += Triple(it.paymentDate.take(10), "Payment ${it.paymentMethod} ${it.referenceNumber.orEmpty()}".trim(), it.amount to 0.0) }
            } else {
                // customerId is widened to Long for the comparison, and orders with no customer
                // never match.
                db.orderMasterDao().getAllOrders().filter { it.customerId?.toLong() == partyId }.forEach {
                    rows += Triple(it.orderDate.take(10), "Sale ${it.orderNumber}", it.netPayableAmount to 0.0)
                }
                // For a customer it is the other way round: sales are debits and payments are
                // credits.
                payments.forEach { rows += Triple(it.paymentDate.take(10), "Payment ${it.paymentMethod} ${it.referenceNumber.orEmpty()}".trim(), 0.0 to it.amount) }
            }
            // Example for a supplier: a purchase of 500 credit gives -1 × (0 − 500) = +500, and a
            // payment of 200 debit gives -1 × (200 − 0) = −200, leaving a balance of 300.
            val sign = if (partyType == "SUPPLIER") -1 else 1
            // sortedBy is stable, so rows on the same day keep their insertion order, with sales
            // or purchases before payments.
            val inRange = rows.filter { it.first <= toDate }.sortedBy { it.first }
            // The opening balance sums every row dated before fromDate.
            var balance = inRange.filter { it.first < fromDate }.sumOf { sign * (it.third.first - it.third.second) }
            // Puts the opening balance in one column: a customer balance of 100 becomes debit 100,
            // a supplier balance of 300 becomes credit 300, and a customer balance of −50 becomes
            // credit 50.
            val items = mutableListOf(StatementItem(fromDate, "Opening Balance", maxOf(sign * balance, 0.0), maxOf(-sign * balance, 0.0), balance))
            inRange.filter { it.first >= fromDate }.forEach { (date, description, amounts) ->
                balance += sign * (amounts.first - amounts.second)
                items += StatementItem(date, description, amounts.first, amounts.second, balance)
            }
            // A lone opening row with zero balance means no activity at all, so an empty list is
            // returned instead.
            if (items.size == 1 && balance == 0.0) emptyList() else items
        }

    internal fun updateFilterSummary() {
        // Listeners and coroutines may call this after the view is gone, and then it does nothing.
        val b = _binding ?: return
        val party = partyName.ifBlank { "No ${selectedPartyType.lowercase(Locale.US)} selected" }
        // Until companyShopFilter is assigned, the company part is left out of the summary.
        val company = if (::companyShopFilter.isInitialized) companyShopFilter.summary() else ""
        // Blank parts are dropped before joining with a middle dot.
        b.filterSummaryText.text = listOf(party, company, "${fromDate.text} to ${toDate.text}").filter { it.isNotBlank() }.joinToString(" · ")
    }

    internal fun toggleFilters() {
        filtersExpanded = !filtersExpanded
        binding.filterBody.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
        binding.filterToggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
    }

    internal fun showEmptyState() {
        binding.emptyState.visibility = View.VISIBLE
        binding.statementList.visibility = View.GONE
    }

    internal fun hideEmptyState() {
        binding.emptyState.visibility = View.GONE
        binding.statementList.visibility = View.VISIBLE
    }

    private suspend fun issuer(): IssuerOrgInfo? {
        // Prefers the company chosen in the filter, read from the database, and otherwise falls
        // back to the stored company info; the result is null when neither yields one.
        val company = companyShopFilter.selectedCompanyId?.let { db.companyDao().getCompanyById(it) }
            ?: CompanyInfoManager(requireContext()).getCompanyInfo()
        return company?.let { IssuerOrgInfo(it.companyName, it.address, it.phone, it.logoUrl) }
    }

    /** Writes the shown statement as [format] (pdf, xlsx or csv) and offers it to share. */
    private fun export(format: String) = viewLifecycleOwner.lifecycleScope.launch {
        val items = adapter.getCurrentStatementItems()
        if (items.isEmpty()) return@launch toast("Generate a statement first")
        val org = issuer()
        val title = "${partyName.ifBlank { "Party" }} Statement ${fromDate.text} to ${toDate.text}"
        // getExternalFilesDir can return null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: requireContext().filesDir
        // Each run of characters outside letters, digits, underscore and dash collapses to one
        // underscore, and the format becomes the file extension.
        val file = File(dir, title.replace(Regex("[^A-Za-z0-9_-]+"), "_") + ".$format")
        // A logo that fails to load is dropped silently, and the PDF is drawn without it.
        val logo = org?.let { withContext(Dispatchers.IO) { runCatching { createPdfDocumentBitmap(LogoHelper(requireContext()), it) }.getOrNull() } }
        try {
            withContext(Dispatchers.IO) {
                when (format) {
                    "pdf" -> writePdf(file, title, org, logo, items)
                    "xlsx" -> writeExcel(file, title, org, items)
                    else -> file.writeText(csv(items))
                }
            }
        } catch (e: Exception) {
            // Stops before the success toast and the share step when writing fails.
            return@launch toast("Failed to export: ${e.message}")
        }
        toast("Statement saved: ${file.name}")
        // Share failures are ignored because the file is already saved.
        runCatching { EnhancedShareUtil(requireContext()).sharePdfWithAllOptions(file, title, "Please find attached the $title.") }
    }

    /**
     * Uses grouping commas and two decimals, with Locale.US so the decimal separator is always a
     * dot.
     */
    private fun money(v: Double) = String.format(Locale.US, "%,.2f", v)

    private fun csv(items: List<StatementItem>) = buildString {
        append("Date,Description,Debit,Credit,Balance\n")
        // The description is quoted with inner quotes doubled; numbers are written raw, without
        // money(), so no grouping commas split the columns.
        items.forEach { append("${it.date},\"${it.description.replace("\"", "\"\"")}\",${it.debit},${it.credit},${it.balance}\n") }
    }

    private fun writeExcel(file: File, title: String, org: IssuerOrgInfo?, items: List<StatementItem>) = XSSFWorkbook().use { wb ->
        val sheet = wb.createSheet("Statement")
        var r = 0
        // Writes the issuer name row only when org exists, then the title row; the following r++
        // leaves one empty row.
        listOfNotNull(org?.name, title).forEach { sheet.createRow(r++).createCell(0).setCellValue(it) }
        r++
        sheet.createRow(r++).apply { listOf("Date", "Description", "Debit", "Credit", "Balance").forEachIndexed { i, h -> createCell(i).setCellValue(h) } }
        items.forEach { item ->
            sheet.createRow(r++).apply {
                createCell(0).setCellValue(item.date)
                createCell(1).setCellValue(item.description)
                createCell(2).setCellValue(item.debit)
                createCell(3).setCellValue(item.credit)
                createCell(4).setCellValue(item.balance)
            }
        }
        // use() closes the stream, and the outer use closes the workbook after writing.
        FileOutputStream(file).use { wb.write(it) }
    }

    private fun writePdf(file: File, title: String, org: IssuerOrgInfo?, logo: android.graphics.Bitmap?, items: List<StatementItem>) {
        val doc = PdfDocument()
        val paint = Paint().apply { textSize = 10f }
        val bold = Paint().apply { textSize = 14f; isFakeBoldText = true }
        // Left x positions of the five columns on a 595 × 842 point page, which is A4.
        val columns = listOf(40f, 120f, 330f, 410f, 490f)
        var pageNo = 0
        var page: PdfDocument.Page? = null
        var y = 0f
        fun newPage() {
            page?.let { doc.finishPage(it) }
            // ++pageNo numbers the pages from 1, and the previous page is finished before the next
            // one starts.
            page = doc.startPage(PdfDocument.PageInfo.Builder(595, 842, ++pageNo).create())
            val canvas = page!!.canvas
            y = 50f
            if (pageNo == 1) {
                // The logo fills a 60-point box, and the text below it starts lower to make room.
                logo?.let { canvas.drawBitmap(it, null, android.graphics.RectF(40f, 30f, 100f, 90f), null); y = 110f }
                org?.let {
                    canvas.drawText(it.name, 40f, y, bold); y += 16f
                    listOfNotNull(it.address, it.phone).forEach { line -> canvas.drawText(line, 40f, y, paint); y += 14f }
                }
                canvas.drawText(title, 40f, y + 6f, bold); y += 30f
            }
            listOf("Date", "Description", "Debit", "Credit", "Balance").forEachIndexed { i, h -> canvas.drawText(h, columns[i], y, bold) }
            y += 20f
        }
        newPage()
        items.forEach { item ->
            if (y > 800f) newPage()
            val canvas = page!!.canvas
            // Descriptions are cut to 36 characters so they end before the debit column at x 330.
            listOf(item.date, item.description.take(36), money(item.debit), money(item.credit), money(item.balance))
                .forEachIndexed { i, text -> canvas.drawText(text, columns[i], y, paint) }
            y += 16f
        }
        // newPage ran at least once, so page is set here.
        doc.finishPage(page!!)
        // The document is closed in finally even when writing the file fails.
        try {
            FileOutputStream(file).use { doc.writeTo(it) }
        } finally {
            doc.close()
        }
    }

    private fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
