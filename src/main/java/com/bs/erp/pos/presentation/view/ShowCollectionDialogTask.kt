/*
 * Fills the collection account spinner by loading choices on the IO dispatcher and then binding
 * them.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import androidx.appcompat.widget.AppCompatSpinner
import com.bs.erp.pos.utils.CollectionAccountHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SalesFragment.showCollectionDialogTask(
    accountSpinner: AppCompatSpinner
) {
    try {
        // withContext returns to the caller's dispatcher, so bindSpinner touches the view off the
        // IO thread.
        val (choices, defaultIdx) = withContext(Dispatchers.IO) {
            loadCollectionChoices()
        }
        CollectionAccountHelper.bindSpinner(accountSpinner, choices, defaultIdx)

    } catch (e: Exception) {
        // Failures from either loading or binding are logged here and not rethrown.
        Log.e("CollectionDialog", "Error loading accounts: ${e.message}", e)
    }
}
