/*
 * Rebuilds the category dropdown from a category list and stores a name-to-id map on the fragment.
 * When an initial id is given, it shows that category's name.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.bs.erp.pos.data.entity.CategoryEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView

internal class CategorySpinnerCollector(
    private val fragment: ProductDisplayListFragment,
    private val categoryAdapter: ArrayAdapter<String>,
    private val initialCategoryId: Long?,
    private val spinner: MaterialAutoCompleteTextView
) {
    operator fun invoke(categories: List<CategoryEntity>) {
        // If two categories share a name, the map keeps only the later one's id.
        fragment.categoryNameToId = categories.associate { it.name to it.id }
        categoryAdapter.clear()
        categoryAdapter.addAll(categories.map { it.name })
        categoryAdapter.notifyDataSetChanged()
        // Nothing is shown when the initial id matches no category.
        initialCategoryId?.let { catId ->
            fragment.categoryNameToId.entries.find { it.value == catId }?.key?.let { name ->
                spinner.setText(name, false)
            }
        }
    }
}
