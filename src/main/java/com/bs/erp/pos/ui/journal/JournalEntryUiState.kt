package com.bs.erp.pos.ui.journal

import com.bs.erp.pos.data.model.AccountBalance

/**
 * Defaults mean idle: no messages, no balances, zero totals. Loading, Success and Error are the
 * same state with the matching field set.
 */
open class JournalEntryUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
    val accountBalances: List<AccountBalance> = emptyList(),
    val accountTotalDebit: Double = 0.0,
    val accountTotalCredit: Double = 0.0
) {
    object Loading : JournalEntryUiState(isLoading = true)
    class Success(val message: String) : JournalEntryUiState(successMessage = message)
    class Error(val message: String) : JournalEntryUiState(error = message)
}
