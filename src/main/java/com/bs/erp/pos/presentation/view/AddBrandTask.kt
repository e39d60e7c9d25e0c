/*
 * Inserts a new brand through the fragment's DAO, then records quota use under "brands" and
 * reloads the list; a failed insert returns before any quota is recorded, while errors after a
 * stored insert are only logged.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import com.bs.erp.access.AccessManager
import com.bs.erp.pos.data.entity.BrandEntity

internal class AddBrandTask(
    private val fragment: BrandManagementFragment
) {
    
    suspend fun executeInsertion(
        name: String,
        description: String,
        logoUrl: String,
        isActive: Boolean,
        shopId: Long?
    ) {
        try {
            // Empty description or logo URL is stored as null, and the active flag is stored as 1
            // or 0.
            val newBrand = BrandEntity(
                name = name,
                description = description.ifEmpty { null },
                logoUrl = logoUrl.ifEmpty { null },
                isActive = if (isActive) 1 else 0,
                shopId = shopId,
                createdBy = 1L
            )
            fragment.db.brandDao().insertBrand(newBrand)
        } catch (e: Exception) {
            Log.e("BrandManagementFragment", "Error adding brand: ${e.message}", e)
            return
        }
        
        // Post-success tasks
        try {
            AccessManager.recordQuotaUse(fragment.requireContext(), "brands")
            fragment.loadBrands()
        } catch (e: Exception) {
            Log.e("BrandManagementFragment", "Error adding brand: ${e.message}", e)
        }
    }
}
