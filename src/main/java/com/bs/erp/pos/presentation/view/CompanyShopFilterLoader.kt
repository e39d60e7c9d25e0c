/*
 * Loads the company/shop filter and builds the shop-to-company map on the IO dispatcher. It then
 * hides the filter card when neither field is visible and refreshes the summary and product list.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import com.bs.erp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CompanyShopFilterLoader(
    private val fragment: ProductDisplayListFragment,
    private val view: View,
    private val filterCard: View
) {
    suspend fun load() {
        fragment.companyShopFilter?.load(fragment.db)
        fragment.shopIdToCompanyId = withContext(Dispatchers.IO) { CompanyShopMapLoader(fragment).load() }
        // A missing layout counts as hidden, because its null visibility never equals VISIBLE.
        val companyAndShopHidden =
            view.findViewById<View?>(R.id.filter_company_layout)?.visibility != View.VISIBLE &&
            view.findViewById<View?>(R.id.filter_shop_layout)?.visibility != View.VISIBLE
        filterCard.visibility = if (companyAndShopHidden) View.GONE else View.VISIBLE
        fragment.updateFilterSummary()
        fragment.applyProductFilters()
    }
}
