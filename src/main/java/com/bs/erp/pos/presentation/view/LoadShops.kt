/*
 * Returns a single snapshot of all shops from the DAO's flow.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ShopEntity

import kotlinx.coroutines.flow.first

internal suspend fun CategoryManagementFragment.loadShops(): List<ShopEntity> {
    return db.shopDao().getAllShops().first()
}
