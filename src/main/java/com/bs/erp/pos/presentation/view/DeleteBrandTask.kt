/*
 * Deletes the given brand row from the local database through the fragment's brand DAO.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.BrandEntity

internal class DeleteBrandTask(
    private val fragment: BrandManagementFragment,
    private val brand: BrandEntity
) {
    
    suspend fun executeDeletion() {
        fragment.db.brandDao().deleteBrand(brand)
    }
}
