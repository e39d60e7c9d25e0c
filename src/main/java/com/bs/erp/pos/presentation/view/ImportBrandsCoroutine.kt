/*
 * Inserts brands one by one and reports how many succeeded on the main thread; an error outside
 * the per-brand loop is logged and shown as a toast instead.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.BrandEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Coroutine to import brands
 */
internal suspend fun BrandManagementFragment.importBrandsCoroutine(brands: List<BrandEntity>) {
    try {
        var importCount = 0
        brands.forEach { brand ->
            try {
                // A failing brand is logged and skipped, so the rest still import; for example, 5
                // brands with 1 failure report 4.
                db.brandDao().insertBrand(brand)
                importCount++
            } catch (e: Exception) {
                Timber.e(e, "Error inserting brand: ${brand.name}")
            }
        }
        
        // Report the import result on the main thread
        withContext(Dispatchers.Main) {
            importBrandsSummary(this@importBrandsCoroutine, importCount, brands)
        }
    } catch (e: Exception) {
        Timber.e(e, "Error importing brands")
        withContext(Dispatchers.Main) {
            importBrandsErrorToast(e)
        }
    }
}
