/*
 * Passes every shop list the view model emits to a new ShopSpinnerLoader built with the adapter,
 * the dropdown and the initial shop id.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProductDisplayListFragment.shopSpinnerSetup(shopAdapter: ArrayAdapter<String>, spinner: MaterialAutoCompleteTextView, initialShopId: Int?
) {
    shopViewModel.shops.collectLatest { ShopSpinnerLoader(this, shopAdapter, spinner, initialShopId)(it) }
}
