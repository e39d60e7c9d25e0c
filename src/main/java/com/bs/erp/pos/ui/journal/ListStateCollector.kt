/*
 * Renders journal entry UI state on the list screen. The progress bar follows isLoading, and any
 * error or success message shows as a long snackbar over the content view before the view model is
 * asked to clear it. One emission can show both messages.
 */
package com.bs.erp.pos.ui.journal

import android.view.View

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.flow.FlowCollector

class ListStateCollector(private val activity: JournalEntryListActivity) : FlowCollector<JournalEntryUiState> {
    override suspend fun emit(value: JournalEntryUiState) {
        activity.progressBar.visibility = if (value.isLoading) View.VISIBLE else View.GONE
        
        value.error?.let { error ->
            Snackbar.make(activity.findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show()
            activity.viewModel.clearError()
        }
        
        value.successMessage?.let { message ->
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
            activity.viewModel.clearSuccessMessage()
        }
    }
}
