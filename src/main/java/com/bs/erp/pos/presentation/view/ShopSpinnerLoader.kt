/*
 * Stores a shop name-to-id map on the fragment from a shop list, then moves to the main thread to
 * refill the dropdown through ShopSpinnerUiUpdate.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.bs.erp.pos.data.entity.ShopEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShopSpinnerLoader(
    private val fragment: ProductDisplayListFragment,
    private val shopAdapter: ArrayAdapter<String>,
    private val spinner: MaterialAutoCompleteTextView,
    private val initialShopId: Int?
) {
    suspend operator fun invoke(shops: List<ShopEntity>) {
        fragment.shopNameToId = shops.associate { it.name to it.id }
        val shopNames = shops.map { it.name }
        // Adapter and view changes need the main thread, whatever dispatcher invoke was called on.
        withContext(Dispatchers.Main) {
            ShopSpinnerUiUpdate(shopAdapter, shopNames, spinner, initialShopId, fragment).update()
        }
    }
}
