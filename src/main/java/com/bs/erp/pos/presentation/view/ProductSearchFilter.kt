package com.bs.erp.pos.presentation.view

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.bs.erp.pos.data.entity.ProductEntity
import kotlin.jvm.internal.Ref

/**
 * The product-search dialog's filter: [products] of the spinner's category ("All Categories" for
 * any) whose name or code contains the search text go into [filtered], and their rows into [listAdapter].
 */
internal fun applyFilter(
    searchInput: EditText,
    categorySpinner: Spinner,
    filtered: Ref.ObjectRef<List<ProductEntity>>,
    products: List<ProductEntity>,
    listAdapter: ArrayAdapter<String>
) {
    val query = searchInput.text.toString().trim()
    val category = categorySpinner.selectedItem as? String ?: "All Categories"
    filtered.element = products.filter {
        (category == "All Categories" || it.categoryName == category) &&
            (query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.code.contains(query, ignoreCase = true))
    }
    listAdapter.clear()
    listAdapter.addAll(filtered.element.map { "${it.name}  (${it.code})\n${it.categoryName}" })
    listAdapter.notifyDataSetChanged()
}
