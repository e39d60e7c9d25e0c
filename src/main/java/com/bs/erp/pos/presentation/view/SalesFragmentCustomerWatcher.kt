/*
 * Enables the continue button only while the watched field holds non-blank text, and only when the
 * walking-customer box is unchecked. While the box is checked, edits leave the button as it is.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox

class SalesFragmentCustomerWatcher(
    private val walkingCustomerCheckbox: MaterialCheckBox,
    private val continueButton: MaterialButton
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (!walkingCustomerCheckbox.isChecked) {
            continueButton.isEnabled = !s.isNullOrBlank()
        }
    }
}
