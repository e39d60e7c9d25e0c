/*
 * Click listener that hands the sale form's input widgets, the fragment, the order number and the
 * clicked view to SalesFragment.onSaveClicked.
 */
package com.bs.erp.pos.presentation.view

class SalesFragmentClickListener(
    private val autoCompleteField: com.google.android.material.textfield.MaterialAutoCompleteTextView,
    private val nameInput: com.google.android.material.textfield.TextInputEditText,
    private val phoneInput: com.google.android.material.textfield.TextInputEditText,
    private val paymentSpinner: androidx.appcompat.widget.AppCompatSpinner,
    private val amountInput: com.google.android.material.textfield.TextInputEditText,
    private val referenceInput: com.google.android.material.textfield.TextInputEditText,
    private val fragment: SalesFragment,
    private val notesInput: com.google.android.material.textfield.TextInputEditText,
    private val orderNumber: String
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // The widgets themselves are passed rather than their text, so field contents are read at
        // click time. orderNumber stays the value given at construction.
        com.bs.erp.pos.presentation.view.SalesFragment.onSaveClicked(autoCompleteField, nameInput, phoneInput, paymentSpinner, amountInput, referenceInput, fragment, notesInput, orderNumber, v)
    }
}
