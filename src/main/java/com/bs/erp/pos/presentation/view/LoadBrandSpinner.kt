/*
 * Copies each brand list the database flow emits into the spinner adapter and the fragment's
 * name-to-id map.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NewItemEntryFragment.loadBrandSpinner(brandAdapter: ArrayAdapter<String>) {
    db.brandDao().getAllBrands().collectLatest { brandList ->
        brandNameToId = brandList.associate { it.name to it.id }
        val brandNames = brandList.map { it.name }
        brandAdapter.clear()
        brandAdapter.addAll(brandNames)
        brandAdapter.notifyDataSetChanged()
    }
}
