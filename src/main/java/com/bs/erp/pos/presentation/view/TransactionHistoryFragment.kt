/*
 * Shows past sales invoices for a date range, narrowed by company, shop, salesman and a due-only
 * flag, with each invoice's paid and due amounts, and lets the user open line items, print a memo
 * or record a customer collection. onCreateView binds the views, sets a default 30-day range and
 * wires listeners, then loadFilterOptions reads companies, shops and orders, fills the filter
 * spinners, sets filtersInitialized and calls loadInvoices. loadInvoices uses the online report
 * source when it is preferred and the server answered, otherwise local database rows, matching
 * payments to orders through the hash of the order number. Filter spinners, date controls and the
 * collection dialog all update the shared selection fields and then re-run loadInvoices.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.presentation.adapter.InvoiceAdapter
import com.bs.erp.pos.presentation.adapter.InvoiceDetailAdapter
import com.bs.erp.pos.presentation.adapter.InvoicePaymentInfo
import com.bs.erp.pos.util.MemoPrintHelper
import com.bs.erp.pos.util.ReceiptData
import com.bs.erp.pos.util.ReceiptItem
import com.bs.erp.pos.utils.CollectionAccountHelper
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * One RecyclerView serves two modes: the invoice list through invoiceAdapter and one invoice's
 * line items through invoiceDetailAdapter, with isShowingInvoiceDetails recording which one is
 * attached.
 */
class TransactionHistoryFragment : Fragment() {
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyStateText: TextView
    private lateinit var backButton: ImageButton
    private lateinit var titleText: TextView
    /**
     * Invoice whose line items are on screen; set by showInvoiceDetails and cleared by
     * showInvoiceList.
     */
    private var currentInvoice: OrderMasterEntity? = null
    /**
     * The back button only acts while this is true.
     */
    private var isShowingInvoiceDetails = false
    
    private lateinit var currentDateRangeText: TextView
    private lateinit var dateRangeSpinner: Spinner
    private lateinit var refreshButton: Button
    private lateinit var startDateEditText: EditText
    private lateinit var endDateEditText: EditText
    private lateinit var customDateRangeLayout: View
    private lateinit var customDateRangeButtons: View
    private lateinit var applyDateRangeButton: Button
    private lateinit var cancelDateRangeButton: Button
    
    /**
     * Both hold yyyy-MM-dd strings; when both are empty, loadInvoices reads every order instead of
     * a date range. The fixed width lets the Apply button compare them as plain strings.
     */
    internal var currentStartDate: String = ""
    internal var currentEndDate: String = ""
    /**
     * True while the custom pickers are shown; Apply, Cancel and every preset reset it to false.
     */
    private var isCustomDateRange = false

    /**
     * Created in setupRecyclerView; calls made through ?. do nothing if they are null.
     */
    private var invoiceAdapter: InvoiceAdapter? = null
    private var invoiceDetailAdapter: InvoiceDetailAdapter? = null
    
    // Print/Share memo helper
    internal lateinit var memoPrintHelper: MemoPrintHelper
    
    // Extra filters (company / shop / salesman / due-only)
    private lateinit var companySpinner: Spinner
    private lateinit var shopSpinner: Spinner
    private lateinit var salesmanSpinner: Spinner
    private lateinit var dueOnlyCheckbox: CheckBox
    private lateinit var dueSummaryText: TextView
    private lateinit var filterHeader: View
    private lateinit var filterToggle: TextView
    private lateinit var filterBody: View
    /**
     * Starts collapsed, so the first header click opens the filter body.
     */
    private var filtersExpanded = false
    /**
     * When true, loadInvoices keeps only invoices that have an amount still due.
     */
    internal var dueOnly = false

    // Ids backing the filter spinners (null = "All")
    private val companyIds = arrayListOf<Long?>()
    /**
     * Each id list is index-aligned with its spinner labels: slot 0 is null for the "All" entry,
     * so spinner position p selects ids[p].
     */
    private val shopIds = arrayListOf<Int?>()
    private val salesmanIds = arrayListOf<Int?>()

    /**
     * null means no filter on that field. The shop id is an Int here but is widened to Long for
     * the online query.
     */
    internal var selectedCompanyId: Long? = null
    internal var selectedShopId: Int? = null
    internal var selectedSalesmanId: Int? = null

    // Cache used to (re)build the shop spinner by company scope
    private var shopCompanyMap: Map<Int, Long?> = emptyMap()
    /**
     * Shop master snapshot; when it is empty, rebuildShopSpinner builds its choices from
     * allOrdersCache instead.
     */
    private var allShops: List<com.bs.erp.pos.data.entity.ShopEntity> = emptyList()
    /**
     * Orders read once in loadFilterOptions; loadInvoices queries again and does not refresh this
     * cache.
     */
    private var allOrdersCache: List<OrderMasterEntity> = emptyList()
    /**
     * Names used for shop labels when the list is built from orders; a missing id becomes "Shop
     * #id".
     */
    private var shopNameById: Map<Int, String> = emptyMap()
    /**
     * Names used for company labels when companies are derived from orders; a missing id becomes
     * "Company #id".
     */
    private var companyNameById: Map<Long, String> = emptyMap()
    /**
     * Stays false until loadFilterOptions finishes, whether it succeeds or fails. Until then the
     * filter listeners only record the selection and do not reload.
     */
    private var filtersInitialized = false
    
    /**
     * The order of setup matters: the default dates and the list adapter must exist before
     * loadFilterOptions, which ends by calling loadInvoices.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_transaction_histor, container, false)
        recyclerView = view.findViewById(R.id.transaction_list)
        emptyStateText = view.findViewById(R.id.empty_state_text)
        backButton = view.findViewById(R.id.back_button)
        titleText = view.findViewById(R.id.title_text)
        
        // Date range views
        currentDateRangeText = view.findViewById(R.id.current_date_range_text)
        dateRangeSpinner = view.findViewById(R.id.date_range_spinner)
        refreshButton = view.findViewById(R.id.refresh_button)
        startDateEditText = view.findViewById(R.id.start_date_edit_text)
        endDateEditText = view.findViewById(R.id.end_date_edit_text)
        customDateRangeLayout = view.findViewById(R.id.custom_date_range_layout)
        customDateRangeButtons = view.findViewById(R.id.custom_date_range_buttons)
        applyDateRangeButton = view.findViewById(R.id.apply_date_range_button)
        cancelDateRangeButton = view.findViewById(R.id.cancel_date_range_button)

        // Extra filters
        companySpinner = view.findViewById(R.id.company_spinner)
        shopSpinner = view.findViewById(R.id.shop_spinner)
        salesmanSpinner = view.findViewById(R.id.salesman_spinner)
        dueOnlyCheckbox = view.findViewById(R.id.due_only_checkbox)
        dueSummaryText = view.findViewById(R.id.due_summary_text)
        filterHeader = view.findViewById(R.id.filter_header)
        filterToggle = view.findViewById(R.id.filter_toggle)
        filterBody = view.findViewById(R.id.filter_body)
        // Clicking anywhere on the header shows or hides the filter body.
        filterHeader.setOnClickListener { toggleFilters() }
        
        // Initialize print memo helper
        memoPrintHelper = MemoPrintHelper(this)
        
        // Runs first, so the first load uses the default 30-day window.
        setupDateRange()
        setupRecyclerView()
        setupBackButton()
        setupExtraFilters()
        setupDateRangeControls(view)
        loadFilterOptions()
        
        return view
    }
    
    /**
     * The adapter callbacks route a row click to the line-item view, the print button to the memo
     * builder, and the collect button to the collection dialog. The collect button passes along
     * the due amount the adapter holds for that row.
     */
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        invoiceAdapter = InvoiceAdapter(
            onInvoiceClick = { invoice -> showInvoiceDetails(invoice) },
            onPrintClick = { invoice -> printInvoiceMemo(invoice) },
            onCollectClick = { invoice, paymentInfo -> showCollectionDialogForOrder(invoice, paymentInfo.due) }
        )
        // Built now but attached only when an invoice is opened.
        invoiceDetailAdapter = InvoiceDetailAdapter()
    recyclerView.adapter = invoiceAdapter
    }
    
    /**
     * In list mode a click does nothing.
     */
    private fun setupBackButton() {
        backButton.setOnClickListener {
            if (isShowingInvoiceDetails) {
                showInvoiceList()
            }
        }
    }

    /**
     * Flips the expanded state and shows or hides the body, updating the arrow label to match.
     */
    private fun toggleFilters() {
        filtersExpanded = !filtersExpanded
        filterBody.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
        filterToggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
    }

    /**
     * Each spinner maps its position to an id through its aligned list. getOrNull turns a position
     * outside the list into null, which means "All".
     */
    private fun setupExtraFilters() {
        dueOnlyCheckbox.setOnCheckedChangeListener { _, checked ->
            dueOnly = checked
            // Ticking or clearing the box reloads at once, but only after the filter options have
            // been built.
            if (filtersInitialized) loadInvoices()
        }
        companySpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedCompanyId = companyIds.getOrNull(position)
                if (filtersInitialized) {
                    selectedShopId = null // reset shop when company changes, keep dropdown in sync
                    // The new adapter starts on "All Shops", which matches the null shop selection
                    // set above.
                    rebuildShopSpinner(selectedCompanyId)
                    loadInvoices()
                }
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        shopSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedShopId = shopIds.getOrNull(position)
                if (filtersInitialized) loadInvoices()
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        salesmanSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedSalesmanId = salesmanIds.getOrNull(position)
                // Salesman changes reload the list directly and do not touch the other spinners.
                if (filtersInitialized) loadInvoices()
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    /** Build the company / shop / salesman filter dropdowns. */
    private fun loadFilterOptions() {
        // The three reads run on the IO dispatcher, while the spinner updates afterwards run on
        // the coroutine's own dispatcher.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                val companies = withContext(Dispatchers.IO) { db.companyDao().getAllCompanies() }
                // first() takes the current value of the shop flow and stops collecting, so later
                // shop changes do not rebuild the spinners.
                val shops = withContext(Dispatchers.IO) { db.shopDao().getAllShops().first() }
                val orders = withContext(Dispatchers.IO) { db.orderMasterDao().getAllOrders() }

                allShops = shops
                allOrdersCache = orders
                // Orders carry only a shopId, so filtering by company goes order → shop → company
                // through this map. A shop with no company maps to null.
                shopCompanyMap = shops.associate { it.id to it.companyId }
                shopNameById = shops.associate { it.id to it.name }
                companyNameById = companies.associate { it.companyId to it.companyName }

                // Companies: prefer the full company list; fall back to companies
                // referenced by loaded invoices when company master is empty.
                val companyPairs = if (companies.isNotEmpty()) {
                    companies.map { it.companyId to it.companyName }
                } else {
                    // Fallback used when there is no company master: company ids come from the
                    // orders' shops, with duplicates removed and sorted. Orders whose shop is
                    // unknown or has no company are dropped. For example, orders in shops 3 and 5
                    // that both belong to company 2 give the single entry (2, "Company #2").
                    orders.mapNotNull { shopCompanyMap[it.shopId] }
                        .distinct()
                        .sorted()
                        .map { it to (companyNameById[it] ?: "Company #$it") }
                }
                // Clearing first and then adding null keeps index 0 as "All Companies" and the
                // other ids aligned with their labels.
                companyIds.clear()
                val companyLabels = mutableListOf("All Companies")
                companyIds.add(null)
                companyPairs.forEach { (id, name) ->
                    companyIds.add(id)
                    companyLabels.add(name)
                }
                companySpinner.adapter = buildSpinnerAdapter(companyLabels)

                // Scoped by the company currently selected; with no selection it lists all shops.
                rebuildShopSpinner(selectedCompanyId)

                // Salesmen seen across loaded invoices
                salesmanIds.clear()
                val salesmenLabels = mutableListOf("All Salesmen")
                salesmanIds.add(null)
                // Salesmen are taken from the orders, skipping id 0 and blank names. distinctBy
                // keeps the first order seen for each id, so that order supplies the label. For
                // example, orders by id 7 "Rafi" and id 7 "Rafiq" give one entry, whichever was
                // seen first.
                orders.filter { it.salesmanId != 0 && it.salesmanName.isNotBlank() }
                    .distinctBy { it.salesmanId }
                    .sortedBy { it.salesmanName }
                    .forEach {
                        salesmenLabels.add(it.salesmanName)
                        salesmanIds.add(it.salesmanId)
                    }
                salesmanSpinner.adapter = buildSpinnerAdapter(salesmenLabels)

                // drop(1) leaves the null "All" slot out of the log.
                Timber.d("Filter options -> shops=${shopIds.drop(1)}, companies=${companyIds.drop(1)}, salesmen=${salesmanIds.drop(1)}")
                // Set only after all three spinners have adapters, so a filter change cannot
                // reload against half-built id lists.
                filtersInitialized = true
                loadInvoices()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to load
                Timber.e(e, "Error loading filter options: ${e.message}")
                // Even after a failure the screen still unlocks the filters and loads invoices,
                // using whatever spinners were built before the error.
                filtersInitialized = true
                loadInvoices()
            }
        }
    }

    /**
     * Uses the platform's standard spinner layouts for both the closed item and the drop-down
     * rows.
     */
    private fun buildSpinnerAdapter(items: List<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }

    /** Rebuild the shop dropdown, scoped to the selected company (if any). */
    private fun rebuildShopSpinner(companyId: Long?) {
        // Shops come from the shop master when it is loaded, filtered by company and sorted by
        // name. Otherwise they are derived from the cached orders' shop ids, sorted by id. In that
        // case a selected company keeps only shops whose company is known in shopCompanyMap and
        // equal to it.
        val items: List<Pair<Int, String>> = if (allShops.isNotEmpty()) {
            allShops
                .filter { companyId == null || it.companyId == companyId }
                .sortedBy { it.name }
                .map { it.id to it.name }
        } else {
            allOrdersCache.map { it.shopId }
                .distinct()
                .filter { companyId == null || shopCompanyMap[it] == companyId }
                .sorted()
                .map { it to (shopNameById[it] ?: "Shop #$it") }
        }
        // Same alignment as the company list: index 0 is null and is labelled "All Shops".
        shopIds.clear()
        val shopLabels = mutableListOf("All Shops")
        shopIds.add(null)
        items.forEach { (id, name) ->
            shopIds.add(id)
            shopLabels.add(name)
        }
        shopSpinner.adapter = buildSpinnerAdapter(shopLabels)
    }
    
    /**
     * Each call starts a new coroutine that reads the data, works out paid and due per invoice,
     * fills the due summary, and either shows the list or the empty state. It also updates the
     * title with the invoice count.
     */
    internal fun loadInvoices() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val database = AppDatabase.getDatabase(requireContext())
                val orderMasterDao = database.orderMasterDao()
                val paymentDao = database.paymentDao()
                val onlineReports = OnlineReportRepository(requireContext())
                
                Timber.d("Loading invoices: $currentStartDate to $currentEndDate")

                if (onlineReports.shouldPreferOnline()) {
                    // On this path the server receives every filter value, including due-only, and
                    // no client-side filtering is applied to the orders it returns.
                    val online = withContext(Dispatchers.IO) {
                        onlineReports.loadOnlineTransactionHistory(
                            currentStartDate,
                            currentEndDate,
                            selectedShopId?.toLong(),
                            selectedCompanyId,
                            selectedSalesmanId,
                            dueOnly
                        )
                    }

                    if (!online.fromServer) {
                        // Fall through to local query if online unavailable
                    } else {
                        // The server payments arrive already keyed by order id as paid/due/status
                        // records.
                        val filteredOrders = online.orders
                        val onlinePayments = online.payments
                        val currencySymbol = CurrencyUtils.getCurrencySymbol(requireContext())

                        // Adds customer payments saved on this device but not yet synced, so a
                        // collection made offline shows up before it is uploaded.
                        val onlineInfoMap = withContext(Dispatchers.IO) {
                            mergeLocalUnsyncedPayments(filteredOrders, onlinePayments)
                        }

                        // Orders missing from the map count as 0 due. For example, dues of 100, 0
                        // and 50.5 give "Total due: <symbol>150.50 (2 invoices) · Online".
                        val totalDueAmount = filteredOrders.sumOf { onlineInfoMap[it.id]?.due ?: 0.0 }
                        if (totalDueAmount > 0) {
                            val dueInvoiceCount = filteredOrders.count { (onlineInfoMap[it.id]?.due ?: 0.0) > 0 }
                            dueSummaryText.text = "Total due: $currencySymbol${String.format(Locale.US, "%.2f", totalDueAmount)} ($dueInvoiceCount invoices) · Online"
                            dueSummaryText.visibility = View.VISIBLE
                        } else {
                            dueSummaryText.visibility = View.GONE
                        }

                        // An empty result still clears the adapter, so rows from an earlier query
                        // do not stay behind the empty state.
                        if (filteredOrders.isEmpty()) {
                            showEmptyState()
                            invoiceAdapter?.submitList(emptyList())
                            updateTitle("Transaction History (0 invoices · Online)")
                            return@launch
                        }

                        // An online order id may differ from the local row id, so each order is
                        // looked up locally by order number and its detail rows are counted. If
                        // there is no local row, the online id is used. Each order costs one or
                        // two queries, and an order with no local details shows 0 items.
                        val onlineItemCountMap = withContext(Dispatchers.IO) {
                            val orderDetailDao = database.orderDetailDao()
                            filteredOrders.associate { o ->
                                val localId = orderMasterDao.getByOrderNumber(o.orderNumber)?.id ?: o.id
                                o.id to orderDetailDao.getOrderDetailsByMasterId(localId).size
                            }
                        }

                        hideEmptyState()
                        invoiceAdapter?.submitList(filteredOrders, onlineItemCountMap, onlineInfoMap, currencySymbol)
                        updateTitle("Transaction History (${filteredOrders.size} invoices · Online)")
                        Toast.makeText(requireContext(), "Showing online invoices (${filteredOrders.size})", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                }

                // Empty dates mean "All Time", so every order is read; otherwise the DAO range
                // query is used.
                val orders = if (currentStartDate.isEmpty() && currentEndDate.isEmpty()) {
                    orderMasterDao.getAllOrders()
                } else {
                    orderMasterDao.getOrdersByDateRange(currentStartDate, currentEndDate)
                }

                // Calculate paid amounts per invoice from customer payments
                val payments = paymentDao.getAllPayments()
                // CUSTOMER_PAYMENT rows store the order number's hashCode in relatedOrderId. That
                // is why the sums are keyed by that Int and looked up with
                // o.orderNumber.hashCode() below.
                val paidByOrderNumber = payments
                    .filter { it.paymentType == "CUSTOMER_PAYMENT" && it.relatedOrderId != null }
                    .groupBy { it.relatedOrderId!! }
                    .mapValues { it.value.sumOf { p -> p.amount } }

                // due is the payable amount minus the paid amount, floored at 0. The status is DUE
                // when nothing has been paid, even if the payable amount is 0. It is PARTIAL when
                // more than 0.01 is still due, and PAID otherwise. For example, payable 500 and
                // paid 200 gives due 300 and PARTIAL, while paid 499.995 leaves 0.005 and gives
                // PAID.
                val paidAndDueMap = orders.associate { o ->
                    val netDue = orderPayable(o)
                    val paid = paidByOrderNumber[o.orderNumber.hashCode()] ?: 0.0
                    val due = (netDue - paid).coerceAtLeast(0.0)
                    val status = when {
                        paid <= 0.0 -> "DUE"
                        due > 0.01 -> "PARTIAL"
                        else -> "PAID"
                    }
                    o.id to InvoicePaymentInfo(paid, due, status)
                }

                // Apply extra filters (company / shop / salesman / due-only)
                val filteredOrders = orders.filter { o ->
                    val companyOk = selectedCompanyId?.let { shopCompanyMap[o.shopId] == it } ?: true
                    // A null selection lets every order through. The company check goes through
                    // the order's shop, so an order whose shop is not in shopCompanyMap fails any
                    // company filter.
                    val shopOk = selectedShopId?.let { o.shopId == it } ?: true
                    val salesmanOk = selectedSalesmanId?.let { o.salesmanId == it } ?: true
                    // An invoice passes the due-only check only if it has a payment record, its
                    // status is not PAID and its due is above 0. A DUE invoice with payable 0
                    // therefore drops out.
                    val dueOk = if (dueOnly) {
                        val info = paidAndDueMap[o.id]
                        info != null && info.status != "PAID" && info.due > 0.0
                    } else true
                    companyOk && shopOk && salesmanOk && dueOk
                }
                Timber.d("Filters company=$selectedCompanyId shop=$selectedShopId salesman=$selectedSalesmanId dueOnly=$dueOnly -> ${filteredOrders.size}/${orders.size} invoices")

                // Total due over the (filtered) loaded invoices
                val totalDueAmount = filteredOrders.sumOf { paidAndDueMap[it.id]?.due ?: 0.0 }
                val currencySymbol = CurrencyUtils.getCurrencySymbol(requireContext())
                // The summary counts only the filtered invoices that have a positive due, and it
                // is hidden when the total is 0.
                if (totalDueAmount > 0) {
                    val dueInvoiceCount = filteredOrders.count { (paidAndDueMap[it.id]?.due ?: 0.0) > 0 }
                    dueSummaryText.text = "Total due: $currencySymbol${String.format(Locale.US, "%.2f", totalDueAmount)} ($dueInvoiceCount invoices)"
                    dueSummaryText.visibility = View.VISIBLE
                } else {
                    dueSummaryText.visibility = View.GONE
                }

                // Cleared here for the same reason as on the online path.
                if (filteredOrders.isEmpty()) {
                    showEmptyState()
                    invoiceAdapter?.submitList(emptyList())
                    updateTitle("Transaction History (0 invoices)")
                    return@launch
                }
                
                // Compute item counts per invoice from order_detail
                val allDetails = database.orderDetailDao().getAllOrderDetails()
                // One query loads every detail row, which is then grouped by master id, instead of
                // one query per invoice.
                val detailsByMaster = allDetails.groupBy { it.orderMasterId }
                // Invoices with no detail rows show 0 items.
                val itemCountMap = filteredOrders.associate { o -> o.id to (detailsByMaster[o.id]?.size ?: 0) }
                invoiceAdapter?.submitList(filteredOrders, itemCountMap, paidAndDueMap, currencySymbol)
                hideEmptyState()
                updateTitle("Transaction History (${filteredOrders.size} invoices)")
                
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to show
                Timber.e(e, "Error loading invoices: ${e.message}")
                Toast.makeText(requireContext(), "Error loading invoices: ${e.message}", Toast.LENGTH_LONG).show()
                // Only the empty state is shown here; the adapter's list and the title keep their
                // previous values.
                showEmptyState()
            }
        }
    }

    /** Amount collectable from a customer, falling back through the order totals. */
    private fun orderPayable(order: OrderMasterEntity): Double {
        // Fallback chain: subtotal minus discount plus VAT, then totalWithVat, then
        // netPayableAmount, and finally totalAmount. Each is used only if the earlier ones are not
        // positive. For example, subtotal 1000, discount 100 and VAT 45 give 945; if all three are
        // 0 and totalWithVat is 0, netPayableAmount is used if positive, otherwise totalAmount is
        // returned as it is.
        return when {
            order.subtotal - order.totalDiscount + order.totalVatAmount > 0.0 ->
                order.subtotal - order.totalDiscount + order.totalVatAmount
            order.totalWithVat > 0.0 -> order.totalWithVat
            order.netPayableAmount > 0.0 -> order.netPayableAmount
            else -> order.totalAmount
        }
    }

    /** Open the print/share dialog for an invoice from this screen. */
    private fun printInvoiceMemo(invoice: OrderMasterEntity) {
        // The receipt is built from database reads first, and the print/share dialog opens only
        // after that succeeds; any error is logged and shown as a toast.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val receiptData = buildReceiptDataFromOrder(invoice)
                memoPrintHelper.showPrintShareDialog(receiptData)
            } catch (e: Exception) {
                Timber.e(e, "Error building memo: ${e.message}")
                Toast.makeText(requireContext(), "Error building memo: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Collect customer payment for a due invoice. */
    private fun showCollectionDialogForOrder(order: OrderMasterEntity, due: Double) {
        // The due amount comes from the list row's payment info. The dialog's own buttons drive
        // collection, and the dialog is dismissed only when a payment is saved or the user
        // cancels.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_collection_payment, null)

        val customerNameEdit = dialogView.findViewById<MaterialAutoCompleteTextView>(R.id.customer_name_edit)
        val customerPhoneEdit = dialogView.findViewById<TextInputEditText>(R.id.customer_phone_edit)
        val amountEdit = dialogView.findViewById<TextInputEditText>(R.id.amount_edit)
        val receivedEdit = dialogView.findViewById<TextInputEditText>(R.id.received_amount_edit)
        val changeEdit = dialogView.findViewById<TextInputEditText>(R.id.change_amount_edit)
        val paymentMethodSpinner = dialogView.findViewById<AppCompatSpinner>(R.id.payment_method_spinner)
        val accountSpinner = dialogView.findViewById<AppCompatSpinner>(R.id.account_spinner)
        val referenceEdit = dialogView.findViewById<TextInputEditText>(R.id.reference_edit)
        val notesEdit = dialogView.findViewById<TextInputEditText>(R.id.notes_edit)
        val printButton = dialogView.findViewById<MaterialButton>(R.id.print_button)
        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancel_button)
        val collectButton = dialogView.findViewById<MaterialButton>(R.id.collect_button)

        val currencySymbol = CurrencyUtils.getCurrencySymbol(requireContext())
        // A walk-in is recognised by the literal name or by a phone number carrying the WALKING_
        // prefix, and it must pay the full due amount.
        val isWalkingCustomer = order.customerName == "Walking Customer" ||
            order.customerPhone?.startsWith("WALKING_") == true
        // A null, blank or walk-in name is shown as "Walk-in Customer"; this value is also the
        // fallback payer name in collect().
        val customerName = order.customerName?.takeIf { it.isNotBlank() && it != "Walking Customer" } ?: "Walk-in Customer"

        // The false argument sets the text without filtering, so no suggestion drop-down opens.
        customerNameEdit.setText(customerName, false)
        // Placeholder walk-in phone numbers are not copied into the phone field.
        order.customerPhone?.takeIf { it.isNotBlank() && !it.startsWith("WALKING_") }?.let {
            customerPhoneEdit.setText(it)
        }
        // Both fields start at the due amount with two decimals and a dot separator, so the change
        // starts at 0.00.
        amountEdit.setText(String.format(Locale.US, "%.2f", due))
        receivedEdit.setText(String.format(Locale.US, "%.2f", due)) // default: exact cash, no change
        // For a walk-in the amount field is locked at the full due amount.
        if (isWalkingCustomer) {
            amountEdit.isEnabled = false
            amountEdit.isFocusable = false
        }

        // The selected entry's text is stored as the payment method.
        val paymentMethods = arrayOf("CASH", "BANK_TRANSFER", "CHEQUE", "CARD", "UPI")
        paymentMethodSpinner.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_item, paymentMethods
        ).also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        // Populate the account spinner with collection accounts
        viewLifecycleOwner.lifecycleScope.launch {
            // The account spinner is filled asynchronously; collect() reads whatever is selected
            // at the time of the click.
            CollectionAccountHelper.populateAccountSpinner(requireContext(), accountSpinner)
        }
        // The change is received minus amount, floored at 0, and unparsable fields count as 0. For
        // example, amount 450 and received 500 give 50.00, while received 400 gives 0.00.
        fun recomputeChange() {
            val applied = amountEdit.text.toString().toDoubleOrNull() ?: 0.0
            val received = receivedEdit.text.toString().toDoubleOrNull() ?: 0.0
            changeEdit.setText(String.format("%.2f", (received - applied).coerceAtLeast(0.0)))
        }
        val recalcWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                recomputeChange()
            }
        }
        // Only the two input fields are watched, since recomputeChange writes the change field
        // itself.
        amountEdit.addTextChangedListener(recalcWatcher)
        receivedEdit.addTextChangedListener(recalcWatcher)
        // Runs once so the change field is filled before any edit.
        recomputeChange()

        // No dialog buttons are set; the buttons inside the layout call collect() or dismiss.
        val alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Collect for #${order.orderNumber}")
            .setView(dialogView)
            .create()

        // Checks run in this order: a positive amount; an amount no more than due plus a 0.01
        // tolerance; full payment for walk-ins; a received amount; then the collected value. Each
        // failed check shows a toast and returns, leaving the dialog open.
        fun collect(printAfter: Boolean) {
            val amount = amountEdit.text.toString().trim().toDoubleOrNull()
            if (amount == null || amount <= 0) {
                Toast.makeText(requireContext(), "Enter a valid collection amount", Toast.LENGTH_SHORT).show()
                return
            }
            // For example, with due 300, an amount of 300.005 passes and 300.02 is rejected.
            if (amount > due + 0.01) {
                Toast.makeText(requireContext(), "Amount cannot exceed due $currencySymbol${String.format("%.2f", due)}", Toast.LENGTH_SHORT).show()
                return
            }
            if (isWalkingCustomer && amount + 0.01 < due) {
                Toast.makeText(requireContext(), "Walk-in customer requires full collection of $currencySymbol${String.format("%.2f", due)}", Toast.LENGTH_LONG).show()
                return
            }
            // Received amount drives the actual collected value: partial payment when
            // received < amount, exact when equal, and extra (change) when received > amount.
            val receivedAmount = receivedEdit.text.toString().trim().toDoubleOrNull()
            // Zero is accepted here but leads to a collected value of 0 for non-walk-ins, which
            // the check below rejects.
            if (receivedAmount == null || receivedAmount < 0) {
                Toast.makeText(requireContext(), "Please enter the received amount", Toast.LENGTH_SHORT).show()
                return
            }
            // Walk-ins record the full amount and must hand over at least that much. Others record
            // the smaller of received and amount. For example, with amount 300, received 200
            // records 200, received 300 records 300, and received 500 records 300, with the 200
            // extra only shown as change.
            val collectedAmount: Double = if (isWalkingCustomer) {
                if (receivedAmount + 0.01 < amount) {
                    Toast.makeText(requireContext(), "Walk-in: received amount must be at least the collection amount", Toast.LENGTH_LONG).show()
                    return
                }
                amount // walk-in pays the full collection amount
            } else {
                // Partial / exact / change — capped at the agreed collection amount
                when {
                    receivedAmount + 0.01 < amount -> receivedAmount // partial payment
                    else -> amount // exact — extra (if any) is treated as change, not extra due
                }
            }
            // Catches a received amount of 0 on the partial path.
            if (collectedAmount <= 0) {
                Toast.makeText(requireContext(), "Please enter a valid collection / received amount", Toast.LENGTH_SHORT).show()
                return
            }
            // Falls back to CASH when the method spinner has no selection.
            val selectedMethod = paymentMethodSpinner.selectedItem?.toString() ?: "CASH"
            // Resolve the selected account from the spinner
            val account = CollectionAccountHelper.selectedAccount(accountSpinner) ?: run {
                Toast.makeText(requireContext(), "Please select an account", Toast.LENGTH_SHORT).show()
                return
            }
            val refNumber = referenceEdit.text.toString().trim()
            val notes = notesEdit.text.toString().trim()
            // An emptied name field falls back to the display name; the phone field may be saved
            // empty.
            val payName = customerNameEdit.text.toString().trim().ifEmpty { customerName }
            val payPhone = customerPhoneEdit.text.toString().trim()

            // Both submit buttons are disabled while saving so one collection cannot be submitted
            // twice. They are turned back on only after an error, since success dismisses the
            // dialog.
            collectButton.isEnabled = false
            printButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val db = AppDatabase.getDatabase(requireContext())
                    // Online orders may have no local row, so one is found or created first. The
                    // payment's key and shop then come from that local row.
                    val localOrder = withContext(Dispatchers.IO) { ensureLocalOrderForCollection(db, order) }
                    // relatedOrderId holds the order number's hashCode, which is the key
                    // loadInvoices, mergeLocalUnsyncedPayments and buildReceiptDataFromOrder use
                    // to match payments. Each collection gets a new random clientPaymentId and
                    // today's date in yyyy-MM-dd.
                    val payment = PaymentEntity(
                        paymentType = "CUSTOMER_PAYMENT",
                        amount = collectedAmount,
                        paymentMethod = selectedMethod,
                        relatedOrderId = localOrder.orderNumber.hashCode(),
                        shopId = localOrder.shopId,
                        partyType = "CUSTOMER",
                        partyId = localOrder.customerId?.toLong(),
                        partyName = payName,
                        partyPhone = payPhone,
                        paymentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
                        referenceNumber = refNumber,
                        description = notes,
                        accountId = account.id,
                        clientPaymentId = java.util.UUID.randomUUID().toString()
                    )
                    // insert returns the new row id as a Long, which is narrowed to Int for the
                    // saved copy.
                    val paymentId = withContext(Dispatchers.IO) { db.paymentDao().insert(payment) }
                    val savedPayment = payment.copy(id = paymentId.toInt())
                    // Journal errors are caught inside the helper, so a saved payment is kept even
                    // when its journal entry fails.
                    withContext(Dispatchers.IO) { createCollectionJournalEntry(db, savedPayment) }
                    Toast.makeText(requireContext(), "Collected $currencySymbol${String.format("%.2f", collectedAmount)}", Toast.LENGTH_SHORT).show()
                    alertDialog.dismiss()
                    // Printing uses the local row, so the receipt includes the payment just saved.
                    if (printAfter) printInvoiceMemo(localOrder)
                    // Reloading refreshes the due figures and the due summary.
                    loadInvoices()
                } catch (e: Exception) {
                    collectButton.isEnabled = true
                    printButton.isEnabled = true
                    Timber.e(e, "Error collecting payment: ${e.message}")
                    Toast.makeText(requireContext(), "Error collecting payment: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }

        // Cancel only closes the dialog; nothing is saved.
        cancelButton.setOnClickListener { alertDialog.dismiss() }
        collectButton.setOnClickListener { collect(printAfter = false) }
        printButton.setOnClickListener { collect(printAfter = true) }
        alertDialog.show()
    }

    /** Returns the local row for this order, inserting a copy if missing. */
    internal suspend fun ensureLocalOrderForCollection(
        db: AppDatabase,
        order: OrderMasterEntity
    ): OrderMasterEntity {
        // Looks for an existing row by order number, then by a non-blank client order id. Only
        // when both lookups fail is a copy inserted.
        val dao = db.orderMasterDao()
        dao.getByOrderNumber(order.orderNumber)?.let { return it }
        order.clientOrderId
            ?.takeIf { it.isNotBlank() }
            ?.let { dao.getByClientOrderId(it) }
            ?.let { return it }

        // New local copy, keyed by client order id (or order number) and marked as synced
        val toInsert = order.copy(
            id = 0,
            clientOrderId = order.clientOrderId?.takeIf { it.isNotBlank() } ?: order.orderNumber,
            synced = 1
        )
        val newId = dao.insert(toInsert)
        // The returned row id is put into the copy so callers hold the stored row's id.
        return toInsert.copy(id = newId.toInt())
    }

    /** Local journal entry for a collected payment; failures are only logged. */
    internal suspend fun createCollectionJournalEntry(
        db: AppDatabase,
        payment: PaymentEntity
    ) {
        // Builds a new service on each call; any exception is logged and not rethrown, so callers
        // carry on.
        try {
            val service = JournalEntryService(
                JournalEntryRepository(db.journalEntryDao(), db.journalEntryLineDao())
            )
            // The payment's own shop id is passed as the entry's shop.
            service.createPaymentJournalEntry(payment, payment.shopId)
        } catch (e: Exception) {
            Timber.e(e, "Collection journal failed: ${e.message}")
        }
    }

    /**
     * Effective paid/due per order = server total plus local customer payments
     * not yet synced.
     */
    internal suspend fun mergeLocalUnsyncedPayments(
        orders: List<OrderMasterEntity>,
        serverPaymentMap: Map<Int, InvoicePaymentInfo>
    ): Map<Int, InvoicePaymentInfo> {
        // Local CUSTOMER_PAYMENT rows with synced == 0 are summed per order-number hash. When
        // there are none, the server map is returned unchanged.
        val localUnsynced = AppDatabase.getDatabase(requireContext())
            .paymentDao()
            .getAllPayments()
            .filter { it.paymentType == "CUSTOMER_PAYMENT" && it.relatedOrderId != null && it.synced == 0 }
            .groupBy { it.relatedOrderId!! }
            .mapValues { grp -> grp.value.sumOf { it.amount } }
        if (localUnsynced.isEmpty()) return serverPaymentMap

        val merged = serverPaymentMap.toMutableMap()
        orders.forEach { order ->
            val localPaid = localUnsynced[order.orderNumber.hashCode()] ?: return@forEach
            // An order with local payments but no server record is treated as unpaid, with its
            // full payable amount due.
            val existing = merged[order.id] ?: InvoicePaymentInfo(0.0, orderPayable(order), "DUE")
            val payable = orderPayable(order)
            // The server paid amount plus the local unsynced amount is capped at the locally
            // computed payable amount. For example, payable 1000, server paid 400 and local 300
            // give paid 700, due 300 and PARTIAL; local 700 is capped at 1000, giving due 0 and
            // PAID.
            val paid = (existing.paid + localPaid).coerceAtMost(payable)
            val due = (payable - paid).coerceAtLeast(0.0)
            val status = when {
                paid <= 0.0 -> "DUE"
                due > 0.01 -> "PARTIAL"
                else -> "PAID"
            }
            merged[order.id] = InvoicePaymentInfo(paid, due, status)
        }
        return merged
    }

    /**
     * Combines line items, shop, company and this order's customer payments into one receipt.
     * Payments are matched through the order-number hash, and the grand total is orderPayable.
     */
    internal suspend fun buildReceiptDataFromOrder(order: OrderMasterEntity): ReceiptData {
        val database = AppDatabase.getDatabase(requireContext())
        // resolveOrderDetails already switches to the IO dispatcher itself.
        val details = resolveOrderDetails(order)

        val items = details.map { d ->
            ReceiptItem(
                name = d.productName,
                quantity = d.quantity,
                unitPrice = d.unitPrice,
                net = d.lineNetAmount
            )
        }

        val shop = withContext(Dispatchers.IO) { database.shopDao().getShopById(order.shopId) }
        val company = withContext(Dispatchers.IO) {
            (shop?.companyId ?: selectedCompanyId)?.let { database.companyDao().getCompanyById(it) }
        }

        val orderPayments = withContext(Dispatchers.IO) {
            // Every payment is loaded and filtered in memory by type and order-number hash.
            database.paymentDao().getAllPayments().filter {
                it.paymentType == "CUSTOMER_PAYMENT" && it.relatedOrderId == order.orderNumber.hashCode()
            }
        }
        val collectedAmount = orderPayments.sumOf { it.amount }
        // The method shown is the one on the payment with the highest id.
        val paymentMethod = orderPayments.maxByOrNull { it.id }?.paymentMethod
        val netDue = orderPayable(order)
        val paid = collectedAmount > 0.0
        val customerName = order.customerName?.takeIf { it.isNotBlank() && it != "Walking Customer" }
        val customerPhone = order.customerPhone?.takeIf { it.isNotBlank() && !it.startsWith("WALKING_") }

        // If orderDate cannot be parsed as yyyy-MM-dd, the date falls back to the order timestamp;
        // the time shown always comes from the timestamp.
        val date = runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(order.orderDate)
        }.getOrNull() ?: Date(order.timestamp)
        val time = Date(order.timestamp)
        // applied and received are both the total collected and change is fixed at 0, because only
        // collected amounts are recorded. hasSettlement is true once any payment exists. Loyalty
        // is shown only for a named customer and when the shop has loyalty on or the order has any
        // loyalty points.
        return ReceiptData(
            companyName = company?.companyName,
            companyAddress = company?.address,
            companyPhone = company?.phone,
            companyLogoUrl = company?.logoUrl,
            companyRegistrationNumber = company?.registrationNumber?.takeIf { it.isNotBlank() },
            companyVatNo = company?.taxId?.takeIf { it.isNotBlank() },
            shopName = shop?.name,
            shopAddress = shop?.address,
            shopMobile = shop?.mobile,
            invoiceNumber = order.orderNumber,
            date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date),
            time = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time),
            salesman = order.salesmanName.takeIf { it.isNotBlank() },
            customerName = customerName,
            customerPhone = customerPhone,
            currency = CurrencyUtils.getCurrencySymbol(requireContext()),
            items = items,
            subtotal = order.subtotal,
            totalDiscount = order.totalDiscount,
            vatAmount = order.totalVatAmount,
            vatPercent = order.vatPercentage,
            grandTotal = netDue,
            applied = collectedAmount,
            received = collectedAmount,
            change = 0.0,
            hasSettlement = paid,
            paymentMethod = paymentMethod,
            showLoyalty = customerName != null && (shop?.loyaltyEnabled == 1 || order.loyaltyPointsEarned > 0.0 || order.loyaltyPointsPrevious > 0.0 || order.loyaltyPointsRedeemed > 0.0),
            previousPoints = order.loyaltyPointsPrevious,
            todayPoints = order.loyaltyPointsEarned,
            redeemedPoints = order.loyaltyPointsRedeemed,
            loyaltyRedeemAmount = order.loyaltyRedeemAmount
        )
    }

    /** Line items for the invoice popup — same fallback chain as print/share. */
    private suspend fun resolveOrderDetails(order: OrderMasterEntity): List<OrderDetailEntity> {
        // Tries, in order: details for this id, then a local row found by order number or client
        // order id, then the online source when it is preferred. Otherwise the result is an empty
        // list.
        return withContext(Dispatchers.IO) {
            val database = AppDatabase.getDatabase(requireContext())
            val details = database.orderDetailDao().getOrderDetailsByMasterId(order.id)
            if (details.isNotEmpty()) return@withContext details

            val localOrder = database.orderMasterDao().getByOrderNumber(order.orderNumber)
                ?: order.clientOrderId?.takeIf { it.isNotBlank() }?.let {
                    database.orderMasterDao().getByClientOrderId(it)
                }
            // The query is repeated only when the local row has a different id, since the same id
            // was already found empty.
            if (localOrder != null && localOrder.id != order.id) {
                val byLocal = database.orderDetailDao().getOrderDetailsByMasterId(localOrder.id)
                if (byLocal.isNotEmpty()) return@withContext byLocal
            }

            val onlineReports = OnlineReportRepository(requireContext())
            // Offline, or when online is not preferred, the result is an empty list.
            if (!onlineReports.shouldPreferOnline()) return@withContext emptyList()

            // The online query uses the shop filter when one is set, otherwise the order's own
            // shop.
            val shopId = (selectedShopId ?: order.shopId).toLong()
            onlineReports.loadOnlineOrderDetails(
                orderId = order.id,
                shopId = shopId,
                companyId = selectedCompanyId
            ).ifEmpty { emptyList() }
        }
    }
    
    /**
     * The flags are set before the async load so the back button works right away. The adapter is
     * swapped even when there are no items, with a toast saying so.
     */
    private fun showInvoiceDetails(invoice: OrderMasterEntity) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                currentInvoice = invoice
                isShowingInvoiceDetails = true
                val orderDetails = resolveOrderDetails(invoice)
                invoiceDetailAdapter?.submitList(orderDetails)
                recyclerView.adapter = invoiceDetailAdapter
                updateTitle("Invoice #${invoice.orderNumber}")
                backButton.visibility = View.VISIBLE
                if (orderDetails.isEmpty()) {
                    Toast.makeText(requireContext(), "No line items found for this invoice", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error loading invoice details: ${e.message}")
                Toast.makeText(requireContext(), "Error loading invoice details: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Returns to the list adapter and reloads it, so due figures changed since the list was last
     * shown are picked up.
     */
    private fun showInvoiceList() {
        isShowingInvoiceDetails = false
        currentInvoice = null
        recyclerView.adapter = invoiceAdapter
        updateTitle("Transaction History")
        backButton.visibility = View.GONE
        // Reload with the previous filters applied
        loadInvoices()
    }
    
    private fun updateTitle(title: String) {
        titleText.text = title
    }
    
    /**
     * The empty message and the list are shown one at a time, never together.
     */
    private fun showEmptyState() {
        emptyStateText.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }
    
    private fun hideEmptyState() {
        emptyStateText.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
    
    // Date Range Methods
    private fun setupDateRange() {
        // The end is today and the start is 30 days earlier, both inclusive, so the range spans 31
        // calendar days. For example, if today is day 31 of a 31-day month, the start is day 1.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = Date()
        currentEndDate = dateFormat.format(today)
        
        // Set default to last 30 days
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        currentStartDate = dateFormat.format(calendar.time)
        
        showCurrentDateRange()
    }
    
    /**
     * The option order must match the position cases in the listener below, and position 5 is the
     * default.
     */
    private fun setupDateRangeControls(view: View) {
        // Setup spinner adapter
        val options = arrayOf(
            "All Time",
            "Today",
            "This Week", 
            "This Month",
            "Last Month",
            "Last 30 Days",
            "Custom Range"
        )
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, options)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dateRangeSpinner.adapter = adapter
        
        // Set "Last 30 Days" as default
        dateRangeSpinner.setSelection(5)
        
        // Setup spinner listener
        dateRangeSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> setDateRange("allTime")
                    1 -> setDateRange("today")
                    2 -> setDateRange("week") 
                    3 -> setDateRange("month")
                    4 -> setDateRange("lastMonth")
                    5 -> setDateRange("last30Days")
                    // Custom only reveals the pickers; nothing reloads until Apply.
                    6 -> showCustomDateRange()
                }
            }
            
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        
        // Setup button listeners
        refreshButton.setOnClickListener { loadInvoices() }
        
        startDateEditText.setOnClickListener { showDatePicker(startDateEditText) }
        endDateEditText.setOnClickListener { showDatePicker(endDateEditText) }
        
        applyDateRangeButton.setOnClickListener {
            val startDate = startDateEditText.text.toString().trim()
            val endDate = endDateEditText.text.toString().trim()
            
            if (startDate.isEmpty() || endDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // A plain string comparison works because the pickers write zero-padded yyyy-MM-dd.
            // Equal dates pass and select a single day.
            if (startDate.compareTo(endDate) > 0) {
                Toast.makeText(requireContext(), "Start date must be before end date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            currentStartDate = startDate
            currentEndDate = endDate
            isCustomDateRange = false // Once applied, it's not custom range anymore for display
            customDateRangeLayout.visibility = View.GONE
            customDateRangeButtons.visibility = View.GONE
            
            showCurrentDateRange()
            loadInvoices()
        }
        
        // Cancel switches to the last 30 days and reloads, while the spinner itself stays on
        // "Custom Range".
        cancelDateRangeButton.setOnClickListener {
            // Reset to last 30 days
            setDateRange("last30Days")
        }
    }
    
    /**
     * Every branch sets both dates as yyyy-MM-dd, hides the custom controls and reloads. An
     * unknown key leaves the dates unchanged but still reloads.
     */
    private fun setDateRange(range: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()
        
        when (range) {
            "allTime" -> {
                currentStartDate = ""
                currentEndDate = ""
                isCustomDateRange = false
            }
            "today" -> {
                currentStartDate = dateFormat.format(today)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "week" -> {
                calendar.time = today
                // The week is taken to start on Monday, whatever the default locale.
                calendar.firstDayOfWeek = Calendar.MONDAY
                // Moves to the Monday of the current week; on a Sunday that is six days back, with
                // today as the end date.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "month" -> {
                calendar.time = today
                // The range runs from the first of this month through today.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "last30Days" -> {
                calendar.time = today
                calendar.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "lastMonth" -> {
                // Back one month and set to day 1 gives the first of last month. Forward one month
                // and back one day gives the last day of last month. When today is day 31 and last
                // month has 30 days, the month step clamps to day 30 before day 1 is set, so the
                // result is unaffected.
                calendar.time = today
                calendar.add(Calendar.MONTH, -1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                calendar.add(Calendar.MONTH, 1)
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                currentEndDate = dateFormat.format(calendar.time)
                isCustomDateRange = false
            }
        }
        
        // Only hide custom range controls if they're visible
        if (customDateRangeLayout.visibility == View.VISIBLE) {
            customDateRangeLayout.visibility = View.GONE
            customDateRangeButtons.visibility = View.GONE
        }
        
        showCurrentDateRange()
        loadInvoices()
    }
    
    /**
     * Only shows the pickers and sets the flag; the current dates stay in force until Apply.
     */
    private fun showCustomDateRange() {
        customDateRangeLayout.visibility = View.VISIBLE
        customDateRangeButtons.visibility = View.VISIBLE
        isCustomDateRange = true
    }
    
    /**
     * There are three forms: "All Time" when both dates are empty, a single date when they are
     * equal, and otherwise start - end. Each date is read as yyyy-MM-dd and shown as MMM dd, yyyy
     * in the device locale.
     */
    private fun showCurrentDateRange() {
        val displayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        if (currentStartDate.isEmpty() && currentEndDate.isEmpty()) {
            currentDateRangeText.text = "Showing: All Time"
        } else if (currentStartDate == currentEndDate) {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentStartDate)
            currentDateRangeText.text = "Showing: ${displayFormat.format(date)}"
        } else {
            val start = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentStartDate)
            val end = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(currentEndDate)
            currentDateRangeText.text = "Showing: ${displayFormat.format(start)} - ${displayFormat.format(end)}"
        }
    }
    
    /**
     * Always opens on today's date, not on the field's current value.
     */
    private fun showDatePicker(editText: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDay ->
                val formattedDate = String.format("%02d", selectedMonth + 1)
                val formattedDay = String.format("%02d", selectedDay)
                editText.setText("$selectedYear-$formattedDate-$formattedDay")
            },
            year, month, day
        )
        datePickerDialog.show()
    }
    
    /**
     * Holds the shared change routine used by RecomputeChangeWatcher; the collection dialog uses
     * its own local copy of the same logic.
     */
    companion object {
        /** Change is received minus amount, floored at zero; unparsable fields count as 0. */
        fun recomputeChange(amountEdit: TextInputEditText, receivedEdit: TextInputEditText, changeEdit: TextInputEditText) {
            val applied = amountEdit.text.toString().toDoubleOrNull() ?: 0.0
            val received = receivedEdit.text.toString().toDoubleOrNull() ?: 0.0
            // String.format here uses the device's default locale, so the decimal separator
            // follows that locale.
            changeEdit.setText(String.format("%.2f", (received - applied).coerceAtLeast(0.0)))
        }
    }
}
