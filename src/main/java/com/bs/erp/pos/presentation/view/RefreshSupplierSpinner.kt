/*
 * Runs the supplier load on the IO dispatcher, so the database query stays off the main thread.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewItemEntryFragment.refreshSupplierSpinner(supplierAdapter: ArrayAdapter<String>) {
    withContext(Dispatchers.IO) {
        loadSupplierNames(supplierAdapter)
    }
}
