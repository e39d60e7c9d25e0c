package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import kotlinx.coroutines.flow.first

/** Active companies for the Company filter options; empty on failure. */
internal suspend fun TransactionHistoryFragment.loadFilterOptionsCompanies(db: AppDatabase): List<CompanyEntity> =
    runCatching { db.companyDao().getAllActiveCompanies().first() }.getOrDefault(emptyList())
