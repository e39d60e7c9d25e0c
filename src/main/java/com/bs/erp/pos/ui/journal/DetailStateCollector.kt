/*
 * Renders journal entry UI state on the detail screen. The progress bar follows isLoading, and any
 * error or success message appears as a long snackbar, after which the view model is asked to
 * clear that message.
 */
package com.bs.erp.pos.ui.journal

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.flow.FlowCollector

class DetailStateCollector(private val activity: JournalEntryDetailActivity) : FlowCollector<JournalEntryUiState> {
    override suspend fun emit(value: JournalEntryUiState) {
        activity.progressBar.visibility = if (value.isLoading) View.VISIBLE else View.GONE
        
        value.error?.let { error ->
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                error,
                Snackbar.LENGTH_LONG
            ).show()
            activity.viewModel.clearError()
        }
        
        value.successMessage?.let { message ->
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
            ).show()
            
            // Finish activity on delete success
            if (message.contains("deleted", ignoreCase = true)) {
                val resultIntent = Intent().apply {
                    putExtra("action", "deleted")
                }
                activity.setResult(RESULT_OK, resultIntent)
                activity.finish()
            }
            
            // This still runs after finish(), because finish() only requests closing and then
            // returns.
            activity.viewModel.clearSuccessMessage()
        }
    }
}
