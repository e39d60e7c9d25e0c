/*
 * Refills the supplier adapter with every supplier's name and stores a name-to-id map on the
 * fragment, so a chosen name can be turned back into an id.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import com.bs.erp.pos.data.entity.SupplierEntity

internal fun NewItemEntryFragment.applySupplierNames(
    suppliers: List<SupplierEntity>,
    supplierAdapter: ArrayAdapter<String>
) {
    // If two suppliers share a name, the id of the later one in the list wins.
    supplierNameToId = suppliers.associate { it.name to it.id }

    supplierAdapter.clear()
    supplierAdapter.addAll(suppliers.map { it.name })
    supplierAdapter.notifyDataSetChanged()
}
