package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

/** All shops for the Shop filter options; empty on failure. */
internal suspend fun TransactionHistoryFragment.loadFilterOptionsShops(db: AppDatabase): List<ShopEntity> =
    runCatching { db.shopDao().getAllShops().first() }.getOrDefault(emptyList())
