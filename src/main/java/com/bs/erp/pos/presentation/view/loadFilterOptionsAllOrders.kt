package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderMasterEntity

/** All orders, loaded once for filter-option building; empty on failure. */
internal suspend fun TransactionHistoryFragment.loadFilterOptionsAllOrders(db: AppDatabase): List<OrderMasterEntity> =
    runCatching { db.orderMasterDao().getAllOrders() }.getOrDefault(emptyList())
