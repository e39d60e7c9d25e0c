/*
 * Text watcher that, after every edit to the field it is attached to, passes the amount, received
 * and change fields to recalcChange, while its other two callbacks do nothing.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputEditText

class SalesFragmentChangeWatcher(
    private val amountEditText: TextInputEditText,
    private val receivedAmountEditText: TextInputEditText,
    private val changeAmountEditText: TextInputEditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        recalcChange(amountEditText, receivedAmountEditText, changeAmountEditText)
    }
}
