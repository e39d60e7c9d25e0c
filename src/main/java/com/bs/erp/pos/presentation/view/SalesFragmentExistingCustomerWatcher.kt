/*
 * Hands each text change to applyCustomerFilter, together with the selection adapter and the
 * shared allCustomers ref.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher

import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.presentation.adapter.CustomerSelectionAdapter

import kotlin.jvm.internal.Ref

class SalesFragmentExistingCustomerWatcher(
    private val adapter: CustomerSelectionAdapter,
    private val allCustomers: Ref.ObjectRef<List<CustomerEntity>>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs in onTextChanged rather than afterTextChanged. A null sequence is passed as an
        // empty string, and because allCustomers is a Ref, replacing its element later changes
        // what each new call receives.
        applyCustomerFilter(adapter, allCustomers, s?.toString() ?: "")
    }
    override fun afterTextChanged(s: Editable?) {}
}
