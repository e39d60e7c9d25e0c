/*
 * Reapplies the product search filter whenever the category spinner selection changes. It passes
 * the search field, spinner, result holder, full product list and list adapter to applyFilter.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.bs.erp.pos.data.entity.ProductEntity
import kotlin.jvm.internal.Ref

class ProductSearchItemListener(
    private val searchInput: EditText,
    private val categorySpinner: Spinner,
    private val filtered: Ref.ObjectRef<List<ProductEntity>>,
    private val products: List<ProductEntity>,
    private val listAdapter: ArrayAdapter<String>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        applyFilter(searchInput, categorySpinner, filtered, products, listAdapter)
    }

    /**
     * Clearing the selection leaves the last filter result in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
