/*
 * Keeps a company dropdown and a shop dropdown in step over lists read once from the database, and
 * reports each selection change through onChanged. load must run first. It reads the active
 * companies and all shops on the IO dispatcher and resolves the initial selection. It then sets
 * visibility, binds both adapters, sets ready and fires onChanged once. Picking a company clears
 * the shop choice and rebinds the shop list scoped to that company, while picking a shop can fill
 * in a missing company; summary reads the same state plus the current layout visibility.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.ShopEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Reusable Company + Shop dropdown filters for POS pages. Company changes reset the
 * shop filter and re-list the shops belonging to that company. The company field
 * auto-hides when there is only one company.
 */
class CompanyShopFilterHelper(
    private val context: Context,
    private val companyLayout: View,
    private val shopLayout: View,
    private val companyInput: MaterialAutoCompleteTextView,
    private val shopInput: MaterialAutoCompleteTextView,
    /** When true, both dropdowns show an "All ..." entry and default to no filter. */
    private val includeAllOption: Boolean,
    private val onChanged: (companyId: Long?, shopId: Int?) -> Unit
) {
    companion object {
        const val ALL_COMPANIES = "All Companies"
        const val ALL_SHOPS = "All Shops"

        /**
         * Finds the four views by fixed ids under parent, so that layout must contain all four
         * ids.
         */
        fun fromParent(
            parent: View,
            includeAllOption: Boolean,
            onChanged: (Long?, Int?) -> Unit
        ) = CompanyShopFilterHelper(
            context = parent.context,
            companyLayout = parent.findViewById(R.id.filter_company_layout),
            shopLayout = parent.findViewById(R.id.filter_shop_layout),
            companyInput = parent.findViewById(R.id.filter_company_input),
            shopInput = parent.findViewById(R.id.filter_shop_input),
            includeAllOption = includeAllOption,
            onChanged = onChanged
        )
    }

    /**
     * Null means no company filter; only load and the dropdown listeners change it.
     */
    var selectedCompanyId: Long? = null
        private set
    var selectedShopId: Int? = null
        private set

    /**
     * Snapshots filled by load; they stay empty until then, so summary and shopsForCompany see no
     * entries before load.
     */
    private var companies: List<CompanyEntity> = emptyList()
    private var shops: List<ShopEntity> = emptyList()
    private var companyAdapter: ArrayAdapter<String>? = null
    private var shopAdapter: ArrayAdapter<String>? = null
    /**
     * Guards the item listeners so onChanged is reported only once load has finished binding.
     */
    private var ready = false

    /** Human-readable summary of the current selection, e.g. "Sales · Store", "Sales". */
    fun summary(): String {
        // Without an "All" entry the lookup runs even for a null id and falls back to "Company"
        // when nothing matches.
        val company = if (selectedCompanyId != null || !includeAllOption)
            companies.firstOrNull { it.companyId == selectedCompanyId }?.companyName ?: "Company"
        else "All companies"
        val shop = if (selectedShopId != null || !includeAllOption)
            shops.firstOrNull { it.id == selectedShopId }?.name ?: "Shop"
        else "All shops"
        // Joins only the parts whose layouts are visible; with both hidden the summary is empty.
        return when {
            companyLayout.visibility == View.VISIBLE && shopLayout.visibility == View.VISIBLE ->
                "$company · $shop"
            shopLayout.visibility == View.VISIBLE -> shop
            companyLayout.visibility == View.VISIBLE -> company
            else -> ""
        }
    }

    suspend fun load(
        db: AppDatabase,
        initialCompanyId: Long? = null,
        initialShopId: Int? = null
    ) {
        // A failing query yields an empty list instead of an exception; first() takes just the
        // flow's current emission.
        companies = withContext(Dispatchers.IO) {
            runCatching { db.companyDao().getAllActiveCompanies().first() }
                .getOrElse { emptyList() }
        }
        shops = withContext(Dispatchers.IO) {
            runCatching { db.shopDao().getAllShops().first() }.getOrElse { emptyList() }
        }

        // A matching initial shop wins: its own company becomes the active company.
        val shopMatch = initialShopId?.let { sid -> shops.firstOrNull { it.id == sid } }
        // Example: initialShopId 7 belongs to company 2 and initialCompanyId is 5, so company 2 is
        // chosen; if shop 7 has a null companyId, 5 is kept. An unmatched shop id is dropped and
        // only initialCompanyId applies.
        if (shopMatch != null) {
            selectedShopId = initialShopId
            selectedCompanyId = shopMatch.companyId ?: initialCompanyId
        } else if (initialCompanyId != null) {
            selectedCompanyId = initialCompanyId
        }

        // Without an "All" entry something must be shown, so a lone company, or a lone shop in the
        // current scope, is selected up front.
        if (!includeAllOption) {
            // Single-company / single-shop collapse: pick the only option up front.
            if (selectedCompanyId == null && companies.size == 1) selectedCompanyId = companies.first().companyId
            val scoped = shopsForCompany(selectedCompanyId)
            if (selectedShopId == null && scoped.size == 1) {
                selectedShopId = scoped.first().id
                // Keeps an already chosen company; otherwise it takes the lone shop's company.
                selectedCompanyId = selectedCompanyId ?: scoped.first().companyId
            }
        }

        applyVisibility()
        bindCompanyDropdown()
        bindShopDropdown()
        ready = true
        onChanged(selectedCompanyId, selectedShopId)
    }

    private fun applyVisibility() {
        // A field is hidden when it has at most one option, except that without the "All" entry a
        // single shop stays visible and the shop field is hidden only when there are none.
        val multiCompany = companies.size > 1
        val multiShop = shops.size > 1
        companyLayout.visibility = if (multiCompany) View.VISIBLE else View.GONE
        shopLayout.visibility = when {
            multiShop -> View.VISIBLE
            includeAllOption -> View.GONE
            shops.isEmpty() -> View.GONE
            else -> View.VISIBLE
        }
        if (!multiCompany && companies.size == 1 && selectedCompanyId == null && !includeAllOption) {
            selectedCompanyId = companies.first().companyId
        }
        if (!multiShop && shops.size == 1 && selectedShopId == null && !includeAllOption) {
            selectedShopId = shops.first().id
        }
    }

    private fun shopsForCompany(companyId: Long?): List<ShopEntity> {
        // A null company means every shop, and a company with no shops also falls back to the full
        // list. Example: shops in companies 1, 1 and 2; company 3 gives all three.
        if (companyId == null) return shops
        return shops.filter { it.companyId == companyId }.ifEmpty { shops }
    }

    private fun bindCompanyDropdown() {
        val names = buildList {
            if (includeAllOption) add(ALL_COMPANIES)
            addAll(companies.map { it.companyName })
        }
        // Each bind builds a new adapter, replacing the previous list.
        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, names)
        companyAdapter = adapter
        companyInput.setAdapter(adapter)
        companyInput.threshold = 1
        // A selected id that is absent from companies shows the first entry, or empty text when
        // the list is empty.
        val current = if (selectedCompanyId != null || !includeAllOption)
            companies.firstOrNull { it.companyId == selectedCompanyId }?.companyName ?: names.firstOrNull().orEmpty()
        else ALL_COMPANIES
        companyInput.setText(current, false)

        companyInput.setOnClickListener { if (names.isNotEmpty()) companyInput.showDropDown() }
        companyInput.setOnItemClickListener { parent, _, position, _ ->
            val picked = parent.getItemAtPosition(position) as String
            companyInput.setText(picked, false)
            // Companies are matched by display name, so with duplicate names the first wins, and a
            // name with no match gives null.
            selectedCompanyId = if (picked == ALL_COMPANIES) null
            else companies.firstOrNull { it.companyName == picked }?.companyId
            // company changed → reset shop scope
            selectedShopId = null
            // Rescopes the shop list; without an "All" entry bindShopDropdown then selects the
            // first available shop, so the onChanged below sees that shop instead of null.
            bindShopDropdown()
            if (ready) onChanged(selectedCompanyId, selectedShopId)
        }
    }

    private fun bindShopDropdown() {
        val available = shopsForCompany(selectedCompanyId)
        val names = buildList {
            if (includeAllOption) add(ALL_SHOPS)
            addAll(available.map { it.name })
        }
        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, names)
        shopAdapter = adapter
        shopInput.setAdapter(adapter)
        shopInput.threshold = 1

        // A selection outside the current scope is replaced: cleared in "All" mode, otherwise set
        // to the first available shop, or null when there is none.
        if (available.none { it.id == selectedShopId }) selectedShopId = if (includeAllOption) null else available.firstOrNull()?.id
        val current = if (selectedShopId != null || !includeAllOption)
            available.firstOrNull { it.id == selectedShopId }?.name ?: names.firstOrNull().orEmpty()
        else ALL_SHOPS
        shopInput.setText(current, false)

        shopInput.setOnClickListener { if (names.isNotEmpty()) shopInput.showDropDown() }
        shopInput.setOnItemClickListener { parent, _, position, _ ->
            val picked = parent.getItemAtPosition(position) as String
            shopInput.setText(picked, false)
            // Shops are matched by name within the scoped list, so duplicate names resolve to the
            // first.
            val match = available.firstOrNull { it.name == picked }
            selectedShopId = if (picked == ALL_SHOPS || match == null) null else match.id
            // Picking a shop while no company is set reports that shop's company as well.
            if (selectedShopId != null && selectedCompanyId == null) selectedCompanyId = match?.companyId
            if (ready) onChanged(selectedCompanyId, selectedShopId)
        }

        // Recomputed on every bind and overrides applyVisibility. In "All" mode it depends on the
        // total shop count; otherwise the field is hidden only when the scoped list is empty.
        shopLayout.visibility = when {
            includeAllOption -> if (shops.size > 1) View.VISIBLE else View.GONE
            available.isEmpty() -> View.GONE
            else -> View.VISIBLE
        }
    }
}
