package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

/**
 * Load shops for spinner
 */
internal suspend fun BrandManagementFragment.setupShopSpinnerShopsLoader() = db.shopDao().getAllShops().first()
