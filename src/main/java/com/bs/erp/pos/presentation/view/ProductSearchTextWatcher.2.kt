/*
 * Reapplies the product search filter after every edit to the search field. It passes applyFilter
 * the same five inputs the category listener uses, so text and category changes share one
 * filtering routine.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.bs.erp.pos.data.entity.ProductEntity
import kotlin.jvm.internal.Ref

class ProductSearchTextWatcher(
    private val searchInput: EditText,
    private val categorySpinner: Spinner,
    private val filtered: Ref.ObjectRef<List<ProductEntity>>,
    private val products: List<ProductEntity>,
    private val listAdapter: ArrayAdapter<String>
) : TextWatcher {

    /**
     * Only afterTextChanged does any work; these callbacks exist to satisfy TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        applyFilter(searchInput, categorySpinner, filtered, products, listAdapter)
    }
}
