/*
 * Shows a stock report screen. It reads products from the local database, keeps those matching the
 * selected company and shop, turns each one into a row with cost, value and profit figures, and
 * shows summary counts above a searchable list. onViewCreated wires the views in order, loads the
 * filter choices and builds the first report. Any filter change rebuilds the report through
 * loadStockReport, which keeps the full list in allStockItems so the search box and the barcode
 * scanner can narrow it without another query. Tapping a row, or an item in the low-stock or
 * out-of-stock dialogs, opens an adjustment dialog that writes the new quantity and reloads the
 * report. The camera scanner starts only once camera permission is granted, and it is released
 * when a code is read, when the button is tapped again, when the fragment pauses, or when its view
 * is destroyed.
 */
package com.bs.erp.pos.presentation.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.presentation.adapter.StockReportAdapter
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Holds the loaded report, the code lookup map and the camera state between calls; every view
 * field is set in onViewCreated before the first report is built.
 */
class StockReportFragment : Fragment() {

    private lateinit var stockReportAdapter: StockReportAdapter
    /**
     * Assigned in onViewCreated before anything else runs; every query in this class goes through
     * it.
     */
    internal lateinit var db: AppDatabase
    /**
     * Supplies selectedShopId and selectedCompanyId to generateStockReport and the text for the
     * filter summary; it is loaded with db inside the first coroutine, before the first report is
     * built.
     */
    private lateinit var companyShopFilter: CompanyShopFilterHelper
    /**
     * Starts collapsed and is flipped by each tap on the filter header.
     */
    private var filtersExpanded = false
    private lateinit var filterSummaryText: TextView
    
    // Summary TextViews
    private lateinit var totalProductsText: TextView
    /**
     * Filled by updateStockSummary after every report load, from the full list rather than the
     * search result.
     */
    private lateinit var totalValueText: TextView
    /**
     * The low and out-of-stock count views are also tap targets that open product list dialogs.
     */
    private lateinit var lowStockCountText: TextView
    private lateinit var outOfStockCountText: TextView

    // keep the full list so search can filter it
    private var allStockItems: List<StockReportItem> = emptyList()
    // code → entity for inventory adjustments
    private val productByCode = HashMap<String, ProductEntity>()

    // search + scanner fields
    private var searchInput: EditText? = null
    /**
     * Visible only while a scan runs; the scan button reads this visibility to decide whether to
     * start or stop.
     */
    private var cameraPreview: PreviewView? = null
    /**
     * Kept so stopBarcodeScanning can unbind the camera use cases; null when no scan is active.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Closed and cleared on stop, and closed before a new client replaces it.
     */
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * Stops startBarcodeScanning from starting twice while the provider future is pending or the
     * camera is bound; it is reset on stop or on a failed start.
     */
    private var isScanning = false
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult, so results for other
     * requests are ignored.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 2201

    /**
     * One report row. generateStockReport derives the money fields from quantity, unit cost and
     * price. minQuantity is always 10 there, and isLowStock is true for a quantity of 10 or less,
     * which includes zero and negative stock.
     */
    data class StockReportItem(
        val productId: Int,
        val productName: String,
        val code: String,
        val currentQuantity: Int,
        val minQuantity: Int,
        val unitCost: Double,
        val unitPrice: Double,
        val totalCost: Double,
        val totalValue: Double,
        val profit: Double,
        val profitMargin: Double,
        val isLowStock: Boolean,
        val categoryName: String = "",
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        /**
         * Only inflates the layout; all wiring waits for onViewCreated, when the fragment's view
         * is available.
         */
        return inflater.inflate(R.layout.fragment_stock_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("StockReportFragment", "onViewCreated called")

        // Must run first, since db is lateinit and every later step that queries uses it.
        db = AppDatabase.getDatabase(requireContext())


        // Runs before the filter helper is built, so filterSummaryText is set by the time the
        // helper's change callback calls updateFilterSummary.
        setupFilterToggle(view)
        // The callback refreshes the summary text and rebuilds the whole report. Both arguments
        // are ignored because generateStockReport reads the selections straight from the helper.
        companyShopFilter = CompanyShopFilterHelper.fromParent(view, true) { _, _ ->
            updateFilterSummary()
            loadStockReport()
        }

        // The summary views must exist before loadStockReport, which writes to them through
        // updateStockSummary.
        initializeSummaryViews(view)
        // The adapter must be created before any applyStockFilter call, since that method submits
        // lists to it.
        setupRecyclerView()
        setupSearchAndScan(view)
        // The helper is loaded first, so the first report and summary text already reflect its
        // selections.
        lifecycleScope.launch {
            companyShopFilter.load(db)
            updateFilterSummary()
            loadStockReport()
        }
    }

    /**
     * Only toggles the filter body's visibility and the arrow label; the filter inputs themselves
     * belong to companyShopFilter.
     */
    private fun setupFilterToggle(view: View) {
        val header = view.findViewById<View>(R.id.filter_header)
        val body = view.findViewById<View>(R.id.filter_body)
        val toggle = view.findViewById<TextView>(R.id.filter_toggle)
        filterSummaryText = view.findViewById(R.id.filter_summary_text)

        header.setOnClickListener {
            filtersExpanded = !filtersExpanded
            body.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
            toggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
        }
    }

    private fun updateFilterSummary() {
        // Does nothing if called before setupFilterToggle. A blank summary, or a helper not yet
        // built, shows All shops.
        if (!::filterSummaryText.isInitialized) return
        val summary = if (::companyShopFilter.isInitialized) companyShopFilter.summary() else ""
        filterSummaryText.text = summary.ifBlank { "All shops" }
    }

    // wire the search box and scan button
    private fun setupSearchAndScan(view: View) {
        searchInput = view.findViewById(R.id.stock_search_input)
        cameraPreview = view.findViewById(R.id.stock_camera_preview)
        val scanBtn = view.findViewById<Button>(R.id.stock_scan_button)

        // Every text change reruns the filter over the cached list, so typing never queries the
        // database.
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = applyStockFilter()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A visible preview means a scan is running, so a tap hides it and releases the camera;
        // otherwise the tap goes through the permission check before scanning starts.
        scanBtn.setOnClickListener {
            if (cameraPreview?.visibility == View.VISIBLE) {
                cameraPreview?.visibility = View.GONE
                stopBarcodeScanning()
            } else {
                checkCameraPermission()
            }
        }
    }

    // one filter path for both typing and scanning
    private fun applyStockFilter() {
        // The query is trimmed and lower-cased, then matched as a substring of the lower-cased
        // name, code and category. For example, " ABC " matches the code "xabc1". An empty query
        // shows every item.
        val q = searchInput?.text?.toString()?.trim()?.lowercase().orEmpty()
        val filtered = if (q.isEmpty()) allStockItems else allStockItems.filter {
            it.productName.lowercase().contains(q) ||
                    it.code.lowercase().contains(q) ||
                    it.categoryName.lowercase().contains(q)
        }
        // Submits the filtered list without changing allStockItems, so clearing the search brings
        // back the full report.
        stockReportAdapter.submitList(filtered)

        // Looked up on each call because this also runs from the text watcher and the scanner
        // callback; when view is null these visibility updates are skipped.
        val empty = view?.findViewById<TextView>(R.id.empty_state_text)
        val list = view?.findViewById<RecyclerView>(R.id.stock_report_list)
        if (filtered.isEmpty()) {
            // The message separates an empty report from a search that matched nothing.
            empty?.text = if (allStockItems.isEmpty()) {
                "No products available.\nPlease add some products to see stock reports."
            } else {
                "No items match your search."
            }
            empty?.visibility = View.VISIBLE
            list?.visibility = View.GONE
        } else {
            empty?.visibility = View.GONE
            list?.visibility = View.VISIBLE
        }
    }

    private fun initializeSummaryViews(view: View) {
        totalProductsText = view.findViewById(R.id.total_products_text)
        totalValueText = view.findViewById(R.id.total_value_text)
        lowStockCountText = view.findViewById(R.id.low_stock_count_text)
        outOfStockCountText = view.findViewById(R.id.out_of_stock_count_text)

        // Listeners are attached as soon as the summary views are found, so the counts can be
        // tapped from the start.
        setupSummaryClickListeners()
    }

    private fun setupSummaryClickListeners() {
        // Make low stock count clickable
        lowStockCountText.setOnClickListener {
            Log.d("StockReportFragment", "Low stock count clicked")
            showLowStockProductsDialog()
        }

        // Make out of stock count clickable
        outOfStockCountText.setOnClickListener {
            Log.d("StockReportFragment", "Out of stock count clicked")
            showOutOfStockProductsDialog()
        }
    }

    private fun setupRecyclerView() {
        // Get currency from settings
        val currency = com.bs.erp.common.SettingsManager.getCurrency(requireContext())
        // The currency is read once, when the adapter is built, so the list keeps that currency
        // until the adapter is created again. Row taps go to openInventoryForItem.
        stockReportAdapter = StockReportAdapter(currency) { stockItem ->
            openInventoryForItem(stockItem)
        }
        // The fragment's view is already set during onViewCreated, so the list is found here.
        view?.findViewById<RecyclerView>(R.id.stock_report_list)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = stockReportAdapter
        }
    }

    internal fun loadStockReport() {
        Log.d("StockReportFragment", "Loading stock report...")
        
        // Each call launches its own coroutine on the lifecycle scope. Calls from filter changes
        // and from adjustments can overlap, and the one that finishes last sets allStockItems.
        lifecycleScope.launch {
            try {
                val stockItems = generateStockReport()
                // keep full list so search can filter
                allStockItems = stockItems
                // The summary uses the full list, not the search result, so its counts stay the
                // same while the user types.
                updateStockSummary(stockItems) // Update summary cards
                applyStockFilter()
            } catch (e: Exception) {
                // Cancellation is rethrown so a coroutine stopped by the lifecycle shows no error
                // toast.
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.e("StockReportFragment", "Error loading stock report: ${e.message}", e)
                Toast.makeText(requireContext(), "Error loading stock report: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private suspend fun generateStockReport(): List<StockReportItem> {
        // Reads every product, keeps those matching the selected shop and company, and maps each
        // to a StockReportItem. Errors other than cancellation are logged and rethrown to
        // loadStockReport.
        return try {
            Log.d("StockReportFragment", "Starting to generate stock report...")
            
            val productDao = db?.productDao()
            if (productDao == null) {
                Log.e("StockReportFragment", "ProductDao is null!")
                return emptyList()
            }
            
            Log.d("StockReportFragment", "Database and ProductDao are accessible")
            
            // Get all products from the database; the company/shop filter is applied below
            val allProducts = productDao.getAllProductsSync()
            Log.d("StockReportFragment", "Found ${allProducts.size} products in database")

            // Takes the first value the shop flow emits as a one-time snapshot; it is used only to
            // find each product's company through its shop.
            val allShops = db.shopDao().getAllShops().first()
            val shopCompanyMap = allShops.associate { it.id to it.companyId }
            val shopId = companyShopFilter.selectedShopId
            val companyId = companyShopFilter.selectedCompanyId
            // A null selection means no restriction. A product whose shop is not in the map passes
            // the company check. With company 2 selected, a product in unlisted shop 7 is kept,
            // while one in a shop of company 3 is dropped.
            val products = allProducts.filter { p ->
                val shopOk = shopId == null || p.shopId == shopId
                val pCompany = shopCompanyMap[p.shopId]
                val companyOk = companyId == null || pCompany == null || pCompany == companyId
                shopOk && companyOk
            }

            if (products.isEmpty()) {
                Log.w("StockReportFragment", "No products found in database")
                return emptyList()
            }
            // rebuild the lookup map every report
            productByCode.clear()
            // Example: quantity 5, costPrice 0 and baseCostPrice 20 gives a unit cost of 20 and
            // totalCost 100. With price 30, totalValue is 150, profit is 50 and profitMargin is
            // about 33.33.
            return products.map { product ->
                val usedUnitCost = if (product.costPrice > 0) product.costPrice else product.baseCostPrice
                // A costPrice of zero or less falls back to baseCostPrice for the unit cost.
                val totalCost = product.stockQuantity * usedUnitCost
                val totalValue = product.stockQuantity * product.price
                val profit = totalValue - totalCost
                // A totalValue of zero or less, as with zero stock, gives a margin of 0 instead of
                // a division.
                val profitMargin = if (totalValue > 0) (profit / totalValue) * 100 else 0.0

                // remember this product by code for inventory dialog
                if (product.code.isNotBlank()) productByCode[product.code] = product

                // productId is narrowed with toInt, and openInventoryForItem compares ids the same
                // way.
                StockReportItem(
                    productId = product.id.toInt(),
                    productName = product.name,
                    code = product.code,
                    currentQuantity = product.stockQuantity,
                    minQuantity = 10,
                    unitCost = usedUnitCost,
                    unitPrice = product.price,
                    totalCost = totalCost,
                    totalValue = totalValue,
                    profit = profit,
                    profitMargin = profitMargin,
                    isLowStock = product.stockQuantity <= 10,
                    categoryName = product.categoryName,
                )
            }.also {
                Log.d("StockReportFragment", "Generated ${it.size} stock report items")
            }
        } catch (e: Exception) {
            // Cancellation passes through untouched; other exceptions are logged here and
            // rethrown, so loadStockReport shows the toast.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.e("StockReportFragment", "Error generating stock report: ${e.message}", e)
            e.printStackTrace()
            throw e
        }
    }


    /**
     * Shows every field of one row in a simple dialog, with money formatted through formatCurrency
     * and the margin rounded to two decimals.
     */
    private fun showStockItemDetails(stockItem: StockReportItem) {
        val currency = com.bs.erp.common.SettingsManager.getCurrency(requireContext())
        val message = """
            Product: ${stockItem.productName}
            Code: ${stockItem.code}
            Current Quantity: ${stockItem.currentQuantity}
            Min Quantity: ${stockItem.minQuantity}
            Unit Cost: ${formatCurrency(stockItem.unitCost, currency)}
            Unit Price: ${formatCurrency(stockItem.unitPrice, currency)}
            Total Cost: ${formatCurrency(stockItem.totalCost, currency)}
            Total Value: ${formatCurrency(stockItem.totalValue, currency)}
            Profit: ${formatCurrency(stockItem.profit, currency)}
            Profit Margin: ${String.format("%.2f", stockItem.profitMargin)}%
        """.trimIndent()

        AlertDialog.Builder(requireContext())
            .setTitle("Stock Item Details")
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * Format currency based on currency code
     */
    private fun formatCurrency(amount: Double, currencyCode: String): String {
        // Maps a currency code to a display symbol. Several codes share one symbol, and any code
        // not listed gets the dollar sign.
        val symbol = when (currencyCode) {
            "USD" -> "$"
            "BDT" -> "৳"
            "EUR" -> "€"
            "GBP" -> "£"
            "JPY" -> "¥"
            "CNY" -> "¥"
            "INR" -> "₹"
            "CAD" -> "C$"
            "AUD" -> "A$"
            "CHF" -> "CHF"
            "KRW" -> "₩"
            "BRL" -> "R$"
            "RUB" -> "₽"
            "MXN" -> "MX$"
            "ZAR" -> "R"
            "TRY" -> "₺"
            "SEK" -> "kr"
            "NOK" -> "kr"
            "DKK" -> "kr"
            "PLN" -> "zł"
            "CZK" -> "Kč"
            "HUF" -> "Ft"
            "SAR" -> "ر.س"
            "AED" -> "د.إ"
            "EGP" -> "ج.م"
            "HKD" -> "HK$"
            "ILS" -> "₪"
            "NZD" -> "NZ$"
            "THB" -> "฿"
            "SGD" -> "S$"
            "MYR" -> "RM"
            "PHP" -> "₱"
            "IDR" -> "Rp"
            "VND" -> "₫"
            "KHR" -> "៛"
            "LAK" -> "₭"
            "MMK" -> "K"
            "NPR" -> "₨"
            "PKR" -> "₨"
            "LKR" -> "₨"
            "BND" -> "B$"
            "FJD" -> "FJ$"
            "PGK" -> "K"
            "SBD" -> "SI$"
            "TOP" -> "T$"
            "VUV" -> "Vt"
            "WST" -> "WS$"
            "BHD" -> "د.ب"
            "JOD" -> "د.ا"
            "KWD" -> "د.ك"
            "LBP" -> "ل.ل"
            "OMR" -> "ر.ع."
            "QAR" -> "ر.ق"
            "DZD" -> "د.ج"
            "MAD" -> "د.م."
            "TND" -> "د.ت"
            "BWP" -> "P"
            "LSL" -> "L"
            "NAD" -> "N$"
            "SZL" -> "E"
            "ZMW" -> "ZK"
            "KES" -> "KSh"
            "TZS" -> "TSh"
            "UGX" -> "USh"
            "ETB" -> "Br"
            "GHS" -> "₵"
            "NGN" -> "₦"
            "CLP" -> "CLP$"
            else -> "$" // Default to USD
        }
        
        // Always shows two decimals in the device's default locale. With USD, 1234.5 gives
        // $1234.50 where the locale uses a dot; no grouping separator is added.
        return symbol + String.format("%.2f", amount)
    }

    private fun updateStockSummary(stockItems: List<StockReportItem>) {
        // Computes four figures from the report list and writes them to the summary views; on any
        // failure it logs, and the previous text stays.
        try {
            val currency = com.bs.erp.common.SettingsManager.getCurrency(requireContext())
            
            // An item with quantity 0 has isLowStock true but counts only as out of stock, because
            // the low-stock count also requires a positive quantity.
            val totalProducts = stockItems.size
            // Sums quantity times price, so items with negative stock lower the total.
            val totalStockValue = stockItems.sumOf { it.totalValue }
            
            // Count only products that are low stock (quantity > 0 but <= min stock level)
            val lowStockCount = stockItems.count { it.isLowStock && it.currentQuantity > 0 }
            
            // Count all products with 0 or negative stock (out of stock)
            val outOfStockCount = stockItems.count { it.currentQuantity <= 0 }
            
            Log.d("StockReportFragment", "Summary - Products: $totalProducts, Value: $totalStockValue, Low Stock: $lowStockCount, Out of Stock: $outOfStockCount")
            
            totalProductsText.text = "Total Products: $totalProducts"
            totalValueText.text = "Total Value: ${formatCurrency(totalStockValue, currency)}"
            lowStockCountText.text = "Low Stock: $lowStockCount"
            outOfStockCountText.text = "Out of Stock: $outOfStockCount"
            
        } catch (e: Exception) {
            Log.e("StockReportFragment", "Error updating stock summary: ${e.message}", e)
        }
    }

    private fun showLowStockProductsDialog() {
        // Queries the database again instead of using the report list and applies no company or
        // shop filter, so it can list products the report does not show.
        lifecycleScope.launch {
            try {
                Log.d("StockReportFragment", "Loading low stock products...")
                
                val productDao = db.productDao()
                val allProducts = productDao.getAllProductsSync()
                
                // Filter products with low stock (quantity > 0 and <= min stock level)
                val lowStockProducts = allProducts.filter { 
                    // Uses the same threshold of 10 and the positive-quantity rule as the
                    // summary's low-stock count.
                    it.stockQuantity > 0 && it.stockQuantity <= 10 
                }
                
                Log.d("StockReportFragment", "Low stock products found: ${lowStockProducts.size}")
                
                if (lowStockProducts.isNotEmpty()) {
                    // tapping a low stock item opens the adjustment dialog
                    showProductListDialog("Low Stock Products (≤ 10)", lowStockProducts) { product ->
                        showStockAdjustmentDialog(product)
                    }
                } else {
                    Toast.makeText(requireContext(), "No low stock items found", Toast.LENGTH_SHORT).show()
                }
                
            } catch (e: Exception) {
                Log.e("StockReportFragment", "Error loading low stock items", e)
                Toast.makeText(requireContext(), "Error loading low stock items: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showOutOfStockProductsDialog() {
        // Follows the same path as the low-stock dialog, with the rule quantity zero or less, and
        // is also not filtered by company or shop.
        lifecycleScope.launch {
            try {
                Log.d("StockReportFragment", "Loading out of stock products...")
                
                val productDao = db.productDao()
                val allProducts = productDao.getAllProductsSync()
                
                // Filter products that are out of stock (quantity <= 0)
                val outOfStockProducts = allProducts.filter { it.stockQuantity <= 0 }
                
                Log.d("StockReportFragment", "Out of stock products found: ${outOfStockProducts.size}")
                
                if (outOfStockProducts.isNotEmpty()) {
                    // tapping an out of stock item opens the adjustment dialog
                    showProductListDialog("Out of Stock Products", outOfStockProducts) { product ->
                        showStockAdjustmentDialog(product)
                    }
                } else {
                    Toast.makeText(requireContext(), "No out of stock items found", Toast.LENGTH_SHORT).show()
                }
                
            } catch (e: Exception) {
                Log.e("StockReportFragment", "Error loading out of stock items", e)
                Toast.makeText(requireContext(), "Error loading out of stock items: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showProductListDialog(
        title: String,
        products: List<ProductEntity>,
        onItemClick: (ProductEntity) -> Unit
    ) {
        if (products.isEmpty()) {
            Toast.makeText(requireContext(), "No products available", Toast.LENGTH_SHORT).show()
            return
        }
        // Labels are built in the same order as products, so the tapped index maps straight back
        // to its entity.
        val items = products.map { "${it.name} (${it.code}) - Stock: ${it.stockQuantity}" }.toTypedArray()

        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(items) { _, idx -> onItemClick(products[idx]) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showStockAdjustmentDialog(product: ProductEntity) {
        try {
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_stock_adjustment, null)

            val tvProductName = dialogView.findViewById<TextView>(R.id.tv_product_name)
            val tvCurrentStock = dialogView.findViewById<TextView>(R.id.tv_current_stock)
            val tvMinStock = dialogView.findViewById<TextView>(R.id.tv_min_stock)
            val etAdjustmentQuantity = dialogView.findViewById<TextInputEditText>(R.id.et_adjustment_quantity)
            val etAdjustmentReason = dialogView.findViewById<TextInputEditText>(R.id.et_adjustment_reason)

            tvProductName.text = "${product.name} (${product.code})"
            tvCurrentStock.text = "Current Stock: ${product.stockQuantity}"
            // The minimum shown is the same fixed 10 used for the low-stock rule.
            tvMinStock.text = "Minimum Stock: 10"

            // The input fields are passed to performProductStockAdjustment when the positive
            // button is pressed. An empty or invalid entry shows a toast, and the dialog still
            // closes.
            AlertDialog.Builder(requireContext())
                .setTitle("Stock Adjustment")
                .setView(dialogView)
                .setPositiveButton("Adjust Stock") { _, _ ->
                    performProductStockAdjustment(product, etAdjustmentQuantity, etAdjustmentReason)
                }
                .setNegativeButton("Cancel", null)
                .show()

        } catch (e: Exception) {
            Log.e("StockReportFragment", "Error showing stock adjustment dialog", e)
            Toast.makeText(requireContext(), "Error showing adjustment dialog", Toast.LENGTH_SHORT).show()
        }
    }

    private fun performProductStockAdjustment(
        product: ProductEntity,
        etAdjustmentQuantity: TextInputEditText,
        etAdjustmentReason: TextInputEditText
    ) {
        // The entry is a signed change, not a new total. With stock 4, entering -6 gives -2 and is
        // refused, while entering 6 gives 10.
        val adjustmentText = etAdjustmentQuantity.text.toString().trim()
        val reason = etAdjustmentReason.text.toString().trim()

        if (adjustmentText.isEmpty()) {
            Toast.makeText(requireContext(), "Please enter adjustment quantity", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // A non-integer entry, or one too large for Int, throws NumberFormatException, which
            // the outer catch turns into a toast.
            val adjustment = adjustmentText.toInt()
            // Based on the stockQuantity in the passed entity, which holds the value read when the
            // list or report was built.
            val newStockQuantity = product.stockQuantity + adjustment

            if (newStockQuantity < 0) {
                Toast.makeText(requireContext(), "Stock cannot be negative", Toast.LENGTH_SHORT).show()
                return
            }

            lifecycleScope.launch {
                try {
                    // Writes a copy with only stockQuantity changed, then reloads the report so
                    // the list, the summary and productByCode show the new quantity.
                    db.productDao().update(product.copy(stockQuantity = newStockQuantity))
                    Toast.makeText(requireContext(), "Stock updated", Toast.LENGTH_SHORT).show()
                    loadStockReport()
                } catch (e: Exception) {
                    if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to show
                    Log.e("StockReportFragment", "Error adjusting stock", e)
                    Toast.makeText(requireContext(), "Error adjusting stock: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: NumberFormatException) {
            Toast.makeText(requireContext(), "Please enter a valid number", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openInventoryForItem(stockItem: StockReportItem) {
        // Tries the map filled by generateStockReport first. Rows with a blank code are never in
        // the map, so they go to the database lookup.
        val product = productByCode[stockItem.code]
        if (product != null) {
            showStockAdjustmentDialog(product)
            return
        }
        // not cached: look the product up in the database
        lifecycleScope.launch {
            val found = try {
                withContext(Dispatchers.IO) {
                    // Reads all products on the IO dispatcher and takes the first one that matches
                    // by non-blank code or by id; a read error is logged and treated as not found.
                    db.productDao().getAllProductsSync().firstOrNull {
                        (stockItem.code.isNotBlank() && it.code == stockItem.code) || it.id.toInt() == stockItem.productId
                    }
                }
            } catch (e: Exception) {
                Log.e("StockReportFragment", "Error loading product for inventory", e)
                null
            }
            // Runs back on the lifecycle scope's main dispatcher, so the dialog and toast are
            // created on the main thread.
            if (found != null) showStockAdjustmentDialog(found)
            else Toast.makeText(requireContext(), "Product not found", Toast.LENGTH_SHORT).show()
        }
    }


    // ========== CAMERA / BARCODE HELPERS ==========

    private fun checkCameraPermission() {
        val ctx = requireContext()
        // If permission is already granted, the preview is shown and scanning starts at once;
        // otherwise the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            cameraPreview?.visibility = View.VISIBLE
            startBarcodeScanning()
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPreview?.visibility = View.VISIBLE
                startBarcodeScanning()
            } else {
                Toast.makeText(requireContext(), "Camera permission is required to scan barcodes", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startBarcodeScanning() {
        // Does nothing without a preview view. isScanning is set before the asynchronous provider
        // setup, so repeated taps cannot start a second scan.
        val previewView = cameraPreview ?: return
        if (isScanning) return
        isScanning = true

        val ctx = requireContext()
        val providerFuture = ProcessCameraProvider.getInstance(ctx)
        // The setup runs on the main executor once the provider future completes.
        providerFuture.addListener({
            try {
                cameraProvider = providerFuture.get()

                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }

                val options = BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                    .build()
                val scanner = BarcodeScanning.getClient(options)
                // Any earlier client is closed before the new one replaces it.
                barcodeScanner?.close()
                barcodeScanner = scanner

                // Keep-only-latest drops frames that arrive while one is being analysed instead of
                // queuing them.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // Each frame goes to the scanner asynchronously. The ImageProxy is closed in every
                // branch (success, failure, or a frame without an image), because CameraX delivers
                // no more frames until it is closed.
                analysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { imageProxy ->
                    val mediaImage = imageProxy.image
                    if (mediaImage != null) {
                        val input = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                        scanner.process(input)
                            .addOnSuccessListener { barcodes ->
                                val value = barcodes.firstOrNull()?.rawValue
                                // Only the first barcode in a frame is used; a frame with no value
                                // leaves scanning running.
                                if (value != null) {
                                    // Posted so the stop and UI updates run after the listener
                                    // returns. If several frames succeed, later
                                    // stopBarcodeScanning calls find everything already released
                                    // and cleared.
                                    view?.post {
                                        // Stop camera and insert scanned code into the search field
                                        previewView.visibility = View.GONE
                                        stopBarcodeScanning()
                                        // Setting the text also fires the text watcher, which runs
                                        // the filter; the explicit call below repeats it.
                                        searchInput?.setText(value)
                                        searchInput?.setSelection(value.length)
                                        applyStockFilter()
                                        Toast.makeText(requireContext(), "Scanned: $value", Toast.LENGTH_SHORT).show()
                                    }
                                }
                                imageProxy.close()
                            }
                            .addOnFailureListener { imageProxy.close() }
                    } else {
                        imageProxy.close()
                    }
                }

                // Unbinding first clears any earlier use cases, and binding to the view lifecycle
                // owner ties the camera to the fragment's view.
                cameraProvider?.unbindAll()
                cameraProvider?.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                // A failed start hides the preview and resets isScanning, so the button can try
                // again.
                cameraPreview?.visibility = View.GONE
                isScanning = false
                Toast.makeText(requireContext(), "Failed to start camera: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun stopBarcodeScanning() {
        // Every step handles an already-released state, so a second call has no further effect.
        cameraProvider?.unbindAll()
        cameraProvider = null
        barcodeScanner?.close()
        barcodeScanner = null
        isScanning = false
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera whenever the fragment pauses; after returning, the user must tap
        // scan again.
        if (isScanning) {
            cameraPreview?.visibility = View.GONE
            stopBarcodeScanning()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs unconditionally, so the scanner client and camera binding are released together
        // with the view.
        stopBarcodeScanning()
    }
}
