/*
 * Returns a one-time snapshot of all shops, the first value the flow emits.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

suspend fun CategoryManagementFragment.loadShopsForAddDialog(): List<ShopEntity> {
    return db.shopDao().getAllShops().first()
}
