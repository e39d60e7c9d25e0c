/*
 * Inserts imported categories one by one, counting successes, then reports the result on the main
 * thread; any failure outside a single insert shows an error toast instead.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun CategoryManagementFragment.importCategoryEntries(categories: List<CategoryEntity>) {
    try {
        var successCount: Int = 0
        categories.forEach { category ->
            try {
                db.categoryDao().insertCategory(category)
                successCount++
            } catch (e: Exception) {
                Timber.e(e, "Error inserting category: ${category.name}")
            }
        }
        withContext(Dispatchers.Main) {
            showImportSuccess(successCount, categories)
        }
    } catch (e: Exception) {
        Timber.e(e, "Error importing categories")
        withContext(Dispatchers.Main) {
            showImportError(e)
        }
    }
}
