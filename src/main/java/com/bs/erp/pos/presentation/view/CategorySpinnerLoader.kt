/*
 * Collects the category list from the database and passes each emitted list to
 * CategorySpinnerCollector, which refills the dropdown.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.flow.collectLatest

internal class CategorySpinnerLoader(
    private val fragment: ProductDisplayListFragment,
    private val categoryAdapter: ArrayAdapter<String>,
    private val initialCategoryId: Long?,
    private val spinner: MaterialAutoCompleteTextView
) {
    suspend fun load() {
        // load stays suspended while the flow keeps emitting, and a newer list cancels any
        // unfinished handling of the previous one.
        fragment.db.categoryDao().getAllCategories().collectLatest { categories ->
            CategorySpinnerCollector(fragment, categoryAdapter, initialCategoryId, spinner).invoke(categories)
        }
    }
}
