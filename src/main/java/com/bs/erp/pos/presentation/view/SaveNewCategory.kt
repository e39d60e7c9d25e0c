package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

import com.bs.erp.access.AccessManager
import com.bs.erp.pos.data.entity.CategoryEntity

internal suspend fun CategoryManagementFragment.saveNewCategory(
    name: String,
    description: String,
    parentId: Long?,
    iconUrl: String,
    isActive: Boolean,
    shopId: Long?
) {
    try {
        // Empty description and icon URL are stored as null, and the active flag is stored as 1 or
        // 0.
        val category = CategoryEntity(
            name = name,
            description = description.takeIf { it.isNotEmpty() },
            parentCategoryId = parentId,
            iconUrl = iconUrl.takeIf { it.isNotEmpty() },
            isActive = if (isActive) 1 else 0,
            shopId = shopId  // Already Long?
        )

        // Quota is recorded only after the insert returns. On any exception the error is
        // logged, a message is shown and the list is not reloaded.
        db.categoryDao().insertCategory(category)

        // TRACK QUOTA USAGE
        AccessManager.recordQuotaUse(requireContext(), "categories")

        loadCategories()
    } catch (e: Exception) {
        Log.e("CategoryManagementFragment", "Error adding category: ${e.message}", e)
        val host = activity
        host?.runOnUiThread {
            Toast.makeText(host, "Could not add category", Toast.LENGTH_SHORT).show()
        }
    }
}
