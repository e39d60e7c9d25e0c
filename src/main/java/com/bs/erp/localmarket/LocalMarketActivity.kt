/*
 * Shows a searchable, filterable list of local-market shops and opens the shop screen when one is
 * tapped. onCreate wires the buttons, the list adapter and the search box, builds chip rows from
 * the default categories and types, then calls loadShops. loadShops checks the login, calls
 * loadShopsBody on the IO dispatcher with the chosen chips and replaces allShops. Each response
 * widens the chip options, rebuilds both chip rows and reruns applyFilters, which narrows allShops
 * in memory. Picking a chip or pressing the search key reloads from the server, while typing only
 * refilters what is already loaded.
 */
package com.bs.erp.localmarket

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.common.User
import com.bs.erp.databinding.ActivityLocalMarketBinding
import com.bs.erp.localmarket.adapter.LocalMarketShopAdapter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalMarketActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLocalMarketBinding
    /**
     * Resolved lazily on first use, which is the first session() call made from loadShops.
     */
    private val currentUser: User by lazy { User.getInstance(MyApp.appContext) }
    private lateinit var shopAdapter: LocalMarketShopAdapter
    /**
     * Unfiltered result of the latest load; applyFilters always filters this list, and every
     * finished load replaces it.
     */
    private var allShops: List<OnlinePoShopDto> = emptyList()
    /**
     * Kept so a new load can cancel the one still running, so an older response cannot overwrite
     * allShops after a newer request.
     */
    private var loadJob: Job? = null
    /**
     * Holds FILTER_ALL for no filter, otherwise the chip label exactly as shown.
     */
    private var selectedShopCategory = FILTER_ALL
    private var selectedShopType = FILTER_ALL
    /**
     * Start from the defaults so both chip rows have options before any response arrives.
     */
    private var availableCategories: List<String> = DEFAULT_SHOP_CATEGORIES
    private var availableTypes: List<String> = DEFAULT_SHOP_TYPES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocalMarketBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnMyOrders.setOnClickListener {
            startActivity(Intent(this, LocalMarketOrdersActivity::class.java))
        }

        // The tapped shop is handed to LocalMarketCart before the shop screen starts, and its
        // fields also travel as intent extras.
        shopAdapter = LocalMarketShopAdapter { shop ->
            LocalMarketCart.setShop(shop)
            startActivity(Intent(this, LocalMarketShopActivity::class.java).apply {
                putExtra("shop_id", shop.id)
                putExtra("shop_name", shop.name)
                putExtra("shop_type", shop.type)
                putExtra("shop_category", shop.category)
                putExtra("shop_mobile", shop.mobile)
                putExtra("shop_address", shop.address)
                putExtra("fcm_receiver", shop.fcmReceiverId)
            })
        }
        binding.rvShops.layoutManager = LinearLayoutManager(this)
        binding.rvShops.adapter = shopAdapter

        // Every edit refilters allShops locally, with no network call.
        binding.etShopSearch.addTextChangedListener(simpleWatcher { applyFilters() })
        // The keyboard search action reloads from the server with the current text; returning true
        // marks the action as handled.
        binding.etShopSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                loadShops(binding.etShopSearch.text?.toString().orEmpty())
                true
            } else false
        }

        setupDefaultFilterChips()
        loadShops()
    }

    /**
     * The default argument reads the search box, so reloads started by chips keep the typed query.
     */
    private fun loadShops(search: String = binding.etShopSearch.text?.toString().orEmpty()) {
        // With no usable login, session() has already shown a toast and finished the screen, so no
        // request is made.
        val session = session() ?: return
        showLoading(true)
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                loadShopsBody(session, search,
                    shopType = if (selectedShopType == FILTER_ALL) "" else selectedShopType,
                    shopCategory = if (selectedShopCategory == FILTER_ALL) "" else selectedShopCategory)
            }
            showLoading(false)
            // A null response or null data leaves an empty list, so applyFilters then shows
            // tvEmpty.
            allShops = response?.data ?: emptyList()
            // A failed response shows the server message, or the no-shops string when that is
            // null; a null response gets the connection message instead.
            if (response != null && !response.success) {
                Toast.makeText(
                    this@LocalMarketActivity,
                    response.message ?: getString(R.string.local_market_no_shops),
                    Toast.LENGTH_LONG
                ).show()
            } else if (response == null) {
                Toast.makeText(
                    this@LocalMarketActivity,
                    "Could not load shops. Check connection.",
                    Toast.LENGTH_LONG
                ).show()
            }
            // Runs even after a failure, so the chip rows are still rebuilt and keep at least the
            // defaults.
            mergeFilterOptions(
                response?.shopCategories.orEmpty(),
                response?.shopTypes.orEmpty()
            )
            rebuildFilterChips()
            applyFilters()
        }
    }

    /**
     * Builds the first chip rows from the defaults; picking a chip stores its label and reloads
     * from the server.
     */
    private fun setupDefaultFilterChips() {
        rebuildChipRow(
            binding.chipShopCategories,
            availableCategories,
            selectedShopCategory
        ) { label ->
            selectedShopCategory = label
            loadShops()
        }
        rebuildChipRow(
            binding.chipShopTypes,
            availableTypes,
            selectedShopType
        ) { label ->
            selectedShopType = label
            loadShops()
        }
    }

    private fun mergeFilterOptions(
        apiCategories: List<String>,
        apiTypes: List<String>
    ) {
        val loadedCategories = allShops.mapNotNull { it.category?.trim()?.takeIf { c -> c.isNotBlank() } }
        val loadedTypes = allShops.mapNotNull { it.type?.trim()?.takeIf { t -> t.isNotBlank() } }
        // distinctBy keeps the first spelling it sees, so the defaults win. For example, "Retail"
        // from the defaults plus "retail" from the server leaves only "Retail". sorted() then
        // orders case-sensitively, so "Zeta" comes before "alpha".
        availableCategories = (DEFAULT_SHOP_CATEGORIES + apiCategories + loadedCategories)
            .distinctBy { it.lowercase(Locale.ROOT) }
            .sorted()
        availableTypes = (DEFAULT_SHOP_TYPES + apiTypes + loadedTypes)
            .distinctBy { it.lowercase(Locale.ROOT) }
            .sorted()
    }

    private fun rebuildFilterChips() {
        rebuildChipRow(
            binding.chipShopCategories,
            availableCategories,
            selectedShopCategory
        ) { label ->
            selectedShopCategory = label
            loadShops()
        }
        rebuildChipRow(
            binding.chipShopTypes,
            availableTypes,
            selectedShopType
        ) { label ->
            selectedShopType = label
            loadShops()
        }
    }

    private fun rebuildChipRow(
        group: ChipGroup,
        options: List<String>,
        selected: String,
        onSelected: (String) -> Unit
    ) {
        // Each row is rebuilt from scratch, so chips and their listeners never pile up across
        // loads.
        group.removeAllViews()
        // The All chip is always added first, at index 0.
        addFilterChip(group, FILTER_ALL, selected == FILTER_ALL, onSelected)
        options.forEach { option ->
            addFilterChip(group, option, option.equals(selected, ignoreCase = true), onSelected)
        }
        // If no chip ended up checked, for instance because the stored label is missing from the
        // options, the All chip at index 0 is checked visually.
        if (group.checkedChipId == ChipGroup.NO_ID) {
            (group.getChildAt(0) as? Chip)?.isChecked = true
        }
    }

    private fun addFilterChip(
        group: ChipGroup,
        label: String,
        isSelected: Boolean,
        onSelected: (String) -> Unit
    ) {
        val chip = Chip(this)
        chip.text = label
        chip.isCheckable = true
        chip.isChecked = isSelected
        // This is a click listener, not a checked-change listener, so tapping the already selected
        // chip still calls onSelected and reloads.
        chip.setOnClickListener { onSelected(label) }
        group.addView(chip)
    }

    private fun applyFilters() {
        val query = binding.etShopSearch.text?.toString()?.trim().orEmpty()
        // A shop is kept only if all three tests pass. The search text is matched as a
        // case-insensitive substring of name, address, company, type or category, so "caf" keeps a
        // shop of type "Cafe".
        val filtered = allShops.filter { shop ->
            val matchesCategory = selectedShopCategory == FILTER_ALL ||
                    shop.category.equals(selectedShopCategory, ignoreCase = true)
            val matchesType = selectedShopType == FILTER_ALL ||
                    shop.type.equals(selectedShopType, ignoreCase = true)
            val matchesSearch = query.isBlank() ||
                    shop.name.contains(query, ignoreCase = true) ||
                    (shop.address.orEmpty()).contains(query, ignoreCase = true) ||
                    (shop.company.orEmpty()).contains(query, ignoreCase = true) ||
                    (shop.type.orEmpty()).contains(query, ignoreCase = true) ||
                    (shop.category.orEmpty()).contains(query, ignoreCase = true)
            matchesCategory && matchesType && matchesSearch
        }
        shopAdapter.submit(filtered)
        binding.tvEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Returns the pair of aempUsnm and contId. A missing user, a blank aempUsnm or a contId of 0
     * or below shows a toast, finishes the screen and returns null.
     */
    private fun session(): Pair<String, Int>? {
        val u = currentUser.get()
        val phone = u?.aempUsnm.orEmpty()
        val contId = u?.contId ?: 0
        if (phone.isBlank() || contId <= 0) {
            Toast.makeText(this, "Please log in to use Local Market.", Toast.LENGTH_LONG).show()
            finish()
            return null
        }
        return phone to contId
    }

    private fun showLoading(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Text watcher that only reports that the text changed.
    private fun simpleWatcher(onChange: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // Called after every change to the search box, including each keystroke and each deletion.
        override fun afterTextChanged(s: Editable?) {
            onChange()
        }
    }

    companion object {
        /**
         * Used as the first chip label and compared by exact equality to mean "no filter".
         */
        const val FILTER_ALL = "All"

        val DEFAULT_SHOP_CATEGORIES = listOf(
            "Retail",
            "Wholesale",
            "Distributor",
            "Supplier",
            "Company"
        )

        val DEFAULT_SHOP_TYPES = listOf(
            "Clothing Store",
            "Electronics Store",
            "Furniture Store",
            "Toy Store",
            "Bookstore",
            "Mobile Shop",
            "Hardware Store",
            "Cosmetics & Beauty",
            "Jewelry Store",
            "Footwear",
            "Watch & Clock Shop",
            "Supermarket",
            "General Store",
            "Local Grocery",
            "Organic Store",
            "Wholesale Market",
            "Fast Food",
            "Cafe",
            "Fine Dining",
            "Bakery",
            "Street Food",
            "Salon",
            "Photo Studio",
            "Repair Shop",
            "Laundry",
            "Tailoring",
            "Printing & Stationery",
            "Medical Store",
            "Pharmacy",
            "Pet Shop",
            "Gift Shop",
            "Stationery"
        )
    }
}
