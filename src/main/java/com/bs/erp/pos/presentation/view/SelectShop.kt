/*
 * Makes the chosen shop current and confirms it with a toast, then clears the product inputs and
 * re-enables product search for that shop.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.Toast

import com.bs.erp.pos.data.entity.ShopEntity

private suspend fun SalesFragment.selectShop(selectedShop: ShopEntity) {
    // The shop id is passed as a Long.
    shopSelectionManager.setCurrentShop(selectedShop.id.toLong())
    
    Toast.makeText(requireContext(), "Selected shop: ${selectedShop.name}", Toast.LENGTH_SHORT).show()
    
    // Hide search results from the previous shop
    productSearchResults.visibility = View.GONE
    clearProductInputs()
    
    // Enable product search
    enableProductSearch()
}
