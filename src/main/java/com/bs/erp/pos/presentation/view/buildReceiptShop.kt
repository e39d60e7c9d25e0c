package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.ShopEntity

/** Shop of the order, or null when the lookup fails. */
internal suspend fun TransactionHistoryFragment.buildReceiptShop(
    db: AppDatabase,
    order: OrderMasterEntity
): ShopEntity? = runCatching { db.shopDao().getShopById(order.shopId) }.getOrNull()
