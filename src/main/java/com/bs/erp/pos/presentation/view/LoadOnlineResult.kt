/*
 * Fetches online transaction history from the report repository using the fragment's current date
 * range and its shop, company, salesman and due-only filters.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.repository.OnlineReportRepository

private suspend fun loadOnlineResult(
        repository: OnlineReportRepository,
        fragment: TransactionHistoryFragment
    ): OnlineReportRepository.OnlineTransactionHistoryResult =
        repository.loadOnlineTransactionHistory(
            startDate = fragment.currentStartDate,
            endDate = fragment.currentEndDate,
            shopId = fragment.selectedShopId?.toLong(),
            companyId = fragment.selectedCompanyId,
            salesmanId = fragment.selectedSalesmanId,
            dueOnly = fragment.dueOnly
        )
