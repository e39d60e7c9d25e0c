/*
 * Puts the loaded statement items into the list and switches the screen between its empty state
 * and its result state.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.Toast
import com.bs.erp.pos.data.model.StatementItem

internal fun updateStatementView(
    fragment: StatementReportFragment,
    statementItems: List<StatementItem>
) {
    fragment.adapter.updateStatement(statementItems)
    fragment.updateFilterSummary()

    if (statementItems.isEmpty()) {
        fragment.showEmptyState()
        Toast.makeText(
            fragment.requireContext(),
            "No transactions found for the selected period",
            Toast.LENGTH_SHORT
        ).show()
        // With no rows to export, the export buttons are hidden.
        fragment.exportButtonsContainer.visibility = View.GONE
    } else {
        fragment.hideEmptyState()
        fragment.exportButtonsContainer.visibility = View.VISIBLE

        // The toggle runs only while the filters are open, so a non-empty result closes them and
        // never reopens them.
        if (fragment.filtersExpanded) {
            fragment.toggleFilters()
        }
    }
}
