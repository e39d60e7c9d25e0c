/*
 * Each stage returns the first company it finds, and ids of zero or below are skipped, so the
 * preference default of -1 counts as unset.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

/** Fall back chain: shop → SharedPreferences → first active company in DB. */
internal suspend fun TransactionHistoryFragment.buildReceiptCompany(
    db: AppDatabase,
    shop: ShopEntity?
): CompanyEntity? {
    val companyDao = db.companyDao()
    shop?.companyId?.takeIf { it > 0L }?.let { cid ->
        companyDao.getCompanyById(cid)?.let { return it }
    }
    val prefs = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
    val companyId = prefs.getLong("current_company_id", -1L)
    if (companyId > 0L) {
        companyDao.getCompanyById(companyId)?.let { return it }
    }
    // Only this last lookup is guarded: an exception or an empty first emission gives null, while
    // failures in the earlier lookups propagate.
    return runCatching {
        companyDao.getAllActiveCompanies().first().firstOrNull()
    }.getOrNull()
}
