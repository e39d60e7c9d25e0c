/*
 * Collects the brand list flow and, on each emission, rebuilds the fragment's name-to-id map,
 * refills the dropdown adapter and reapplies the initial selection.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter

import com.google.android.material.textfield.MaterialAutoCompleteTextView

import kotlinx.coroutines.flow.collectLatest

private suspend fun observeBrands(
    fragment: ProductDisplayListFragment,
    brandAdapter: ArrayAdapter<String>,
    initialBrandId: Long?,
    spinner: MaterialAutoCompleteTextView
) {
    fragment.db.brandDao().getAllBrands().collectLatest { list ->
        fragment.brandNameToId = list.associate { it.name to it.id }
        val names = list.map { it.name }
        brandAdapter.clear(); brandAdapter.addAll(names); brandAdapter.notifyDataSetChanged()
        // Preselect the brand whose id matches the initial one
        initialBrandId?.let { id ->
            val name = fragment.brandNameToId.entries.firstOrNull { it.value == id }?.key
            // Passing false sets the text without filtering or opening the suggestion list.
            if (name != null) spinner.setText(name, false)
        }
    }
}
