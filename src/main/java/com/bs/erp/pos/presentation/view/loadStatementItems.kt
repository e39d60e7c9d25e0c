/*
 * Loads the statement for the selected party and date range from the online repository. If needed,
 * it falls back to statement items that the fragment builds itself.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.model.StatementItem
import com.bs.erp.pos.data.repository.OnlineReportRepository

internal suspend fun loadStatementItems(
    fragment: StatementReportFragment,
    fromDate: String,
    toDate: String
): List<StatementItem> {
    val repository = OnlineReportRepository(fragment.requireContext())
    val (items, fromApi) = repository.loadPartyStatement(
        partyType = fragment.selectedPartyType,
        partyId = fragment.selectedPartyId,
        startDate = fromDate,
        endDate = toDate,
        shopId = fragment.companyShopFilter.selectedShopId?.toLong(),
        companyId = fragment.companyShopFilter.selectedCompanyId
    )
    // Only fromApi decides the result: items that came from the API are returned even when empty.
    // Items are built locally only when they did not come from the API.
    return if ((fromApi && items.isNotEmpty()) || fromApi) {
        items
    } else {
        fragment.generateStatementItems(
            fragment.selectedPartyId,
            fragment.selectedPartyType,
            fromDate,
            toDate
        )
    }
}
