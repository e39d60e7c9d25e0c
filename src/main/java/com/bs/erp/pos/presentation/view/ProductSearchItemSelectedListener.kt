/*
 * Reapplies the product filter whenever the watched spinner's selection changes, handing
 * applyFilter the search box, spinner, filtered-result holder, full product list and adapter given
 * at construction.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.bs.erp.pos.data.entity.ProductEntity
import kotlin.jvm.internal.Ref

class ProductSearchItemSelectedListener(
    private val searchInput: EditText,
    private val categorySpinner: Spinner,
    private val filtered: Ref.ObjectRef<List<ProductEntity>>,
    private val products: List<ProductEntity>,
    private val listAdapter: ArrayAdapter<String>
) : android.widget.AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
        applyFilter(searchInput, categorySpinner, filtered, products, listAdapter)
    }
    /**
     * Losing the selection does nothing, leaving the last applied filter in place.
     */
    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
}
