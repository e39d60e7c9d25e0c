/*
 * Resolves which company to use. It takes the company with the given id when the id is positive
 * and found, otherwise the first active company, or null when there is none.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

class CompanyLoader(
    private val fragment: SalesFragment,
    private val currentCompanyId: Long
) {
    // Falls back to the first active company; a failing fallback lookup yields null
    suspend fun load(): com.bs.erp.pos.data.entity.CompanyEntity? {
        val dao = com.bs.erp.common.db.AppDatabase.getDatabase(fragment.requireContext()).companyDao()
        // An id of zero or below skips the direct lookup. For example, 0 goes straight to the
        // active-company list.
        return if (currentCompanyId > 0) {
            // An exception from getCompanyById is not caught and reaches the caller.
            dao.getCompanyById(currentCompanyId) ?: runCatching { dao.getAllActiveCompanies().first().firstOrNull() }.getOrNull()
        } else {
            runCatching { dao.getAllActiveCompanies().first().firstOrNull() }.getOrNull()
        }
    }
}
