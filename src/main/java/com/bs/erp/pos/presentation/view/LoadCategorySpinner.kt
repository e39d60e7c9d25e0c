/*
 * Copies each category list the database flow emits into the spinner adapter and the fragment's
 * name-to-id map, replacing the previous contents.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NewItemEntryFragment.loadCategorySpinner(categoryAdapter: ArrayAdapter<String>) {
    db.categoryDao().getAllCategories().collectLatest { categoryList ->
        categoryNameToId = categoryList.associate { it.name to it.id }
        val categoryNames = categoryList.map { it.name }
        categoryAdapter.clear()
        categoryAdapter.addAll(categoryNames)
        categoryAdapter.notifyDataSetChanged()
    }
}
