/*
 * Recomputes the change shown on a payment form each time one of the watched text fields is
 * edited, by handing all three fields to the fragment's companion routine. Only the after-edit
 * callback does any work.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

/** Simple TextWatcher that delegates back to [TransactionHistoryFragment.recomputeChange] */
class RecomputeChangeWatcher(
    private val amountEdit: TextInputEditText,
    private val receivedEdit: TextInputEditText,
    private val changeEdit: TextInputEditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Must not be attached to changeEdit itself, because the routine writes that field and would
     * fire this watcher again on every write.
     */
    override fun afterTextChanged(s: Editable?) {
        TransactionHistoryFragment.recomputeChange(amountEdit, receivedEdit, changeEdit)
    }
}
