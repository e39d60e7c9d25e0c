/*
 * Pushes each category list that a flow emits into the fragment's field and its adapter.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CategoryEntity
import kotlinx.coroutines.flow.FlowCollector

class CategoryListCollector(
    private val fragment: CategoryManagementFragment
) : FlowCollector<List<CategoryEntity>> {
    override suspend fun emit(value: List<CategoryEntity>) {
        // Replaces the previous list on every emission.
        fragment.categories = value
        fragment.categoryAdapter.submitList(value)
    }
}
