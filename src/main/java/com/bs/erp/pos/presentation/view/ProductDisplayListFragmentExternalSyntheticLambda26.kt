/*
 * Captures a product, a dialog and its input widgets when built, and on each click forwards all of
 * them, plus the clicked view, to the fragment's confirmProductEdit in one call, so the fragment
 * sees the dialog's fields as they are at click time.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bs.erp.pos.model.Product
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

class ProductDisplayListFragmentExternalSyntheticLambda26(
    private val fragment: ProductDisplayListFragment,
    private val product: Product,
    private val autoCompleteView: MaterialAutoCompleteTextView,
    private val editText: EditText,
    private val textInputEditText: TextInputEditText,
    private val editText2: EditText,
    private val editText3: EditText,
    private val editText4: EditText,
    private val editText5: EditText,
    private val editText6: EditText,
    private val checkBox: MaterialCheckBox,
    private val editText7: EditText,
    private val editText8: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Argument order must match confirmProductEdit's parameters exactly; many fields share the
        // EditText type, so swapping two would still compile but pass the wrong field's text.
        this.fragment.confirmProductEdit(
            this.product, this.autoCompleteView, this.editText, this.textInputEditText, this.editText2,
            this.editText3, this.editText4, this.editText5, this.editText6, this.checkBox,
            this.editText7, this.editText8, this.dialog, view
        )
    }
}
