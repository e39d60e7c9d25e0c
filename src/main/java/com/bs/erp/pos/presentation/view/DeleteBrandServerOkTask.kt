/*
 * Asks BrandUploader to delete one brand on the server now, passing its id, name and shop id (null
 * stays null), and returns that call's Boolean.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.BrandUploader
import com.bs.erp.pos.data.entity.BrandEntity

internal class DeleteBrandServerOkTask(
    private val fragment: BrandManagementFragment,
    private val brand: BrandEntity
) {
    
    suspend fun executeDelete(): Boolean {
        return BrandUploader.deleteOnServerNow(
            fragment.requireContext(), 
            brand.id, 
            brand.name, 
            brand.shopId?.toInt()
        )
    }
}
