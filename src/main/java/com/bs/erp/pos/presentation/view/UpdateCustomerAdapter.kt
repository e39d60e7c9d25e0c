/*
 * Replaces every entry in a customer name adapter with a new list.
 */
package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter

internal fun SalesFragment.updateCustomerAdapter(
    customerAdapter: ArrayAdapter<String>,
    customerNames: MutableList<String>
) {
    customerAdapter.clear()
    customerAdapter.addAll(customerNames)
    customerAdapter.notifyDataSetChanged()
}
