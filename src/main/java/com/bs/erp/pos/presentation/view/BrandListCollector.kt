/*
 * Forwards each emitted brand list to the fragment's adapter, so the screen follows every
 * emission.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.BrandEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for brand list
 */
internal class BrandListCollector(private val fragment: BrandManagementFragment) : FlowCollector<List<BrandEntity>> {
    override suspend fun emit(value: List<BrandEntity>) {
        fragment.brandAdapter.submitList(value)
    }
}
