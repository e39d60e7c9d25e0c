/*
 * Replaces the adapter's shop names. If the field is still empty, it fills in the initial shop's
 * name.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.google.android.material.textfield.MaterialAutoCompleteTextView

internal class ShopSpinnerUiUpdate(
    private val shopAdapter: ArrayAdapter<String>,
    private val shopNames: List<String>,
    private val spinner: MaterialAutoCompleteTextView,
    private val initialShopId: Int?,
    private val fragment: ProductDisplayListFragment
) {
    fun update() {
        shopAdapter.clear()
        shopAdapter.addAll(shopNames)
        shopAdapter.notifyDataSetChanged()
        // Skipping a non-blank field keeps a choice already made when the list is refreshed.
        if (spinner.text.isNullOrBlank()) {
            initialShopId?.let { shopId ->
                fragment.shopNameToId.entries.find { it.value == shopId }?.key?.let { name ->
                    spinner.setText(name, false)
                }
            }
        }
    }
}
