package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

/**
 * Load shops for the edit brand dialog
 */
internal suspend fun BrandManagementFragment.editBrandShopsLoader() = db.shopDao().getAllShops().first()
