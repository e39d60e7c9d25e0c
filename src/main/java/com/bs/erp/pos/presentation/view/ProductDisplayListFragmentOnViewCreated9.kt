/*
 * Copies search-box text into the fragment's current query and refilters on every change and on
 * submit; a null query becomes empty, and only submit passes true to applyProductFilters.
 */
package com.bs.erp.pos.presentation.view

import androidx.appcompat.widget.SearchView

class ProductDisplayListFragmentOnViewCreated9(private val fragment: ProductDisplayListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.currentQuery = query.orEmpty()
        fragment.applyProductFilters(true)
        // Returning true marks the event as handled by this listener.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.currentQuery = newText.orEmpty()
        fragment.applyProductFilters()
        return true
    }
}
