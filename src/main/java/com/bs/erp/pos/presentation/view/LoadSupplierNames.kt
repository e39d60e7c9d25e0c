/*
 * Queries all suppliers on the calling thread, then switches to the main thread to update the
 * adapter.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewItemEntryFragment.loadSupplierNames(supplierAdapter: ArrayAdapter<String>) {
    val suppliers = db.supplierDao().getAllSuppliers()

    withContext(Dispatchers.Main) {
        applySupplierNames(suppliers, supplierAdapter)
    }
}
