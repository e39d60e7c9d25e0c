package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

/**
 * Load shops for the add brand dialog
 */
internal suspend fun BrandManagementFragment.addBrandShopsLoader() = db.shopDao().getAllShops().first()
