/*
 * Adds a product to the sales fragment's cart only after a chain of checks, each of which shows a
 * toast and returns early on failure. Barcode scans first pass a duplicate-scan window kept in two
 * fragment fields. Next, a shop must be selected and own the product, the user must be allowed to
 * sell it, and stock and quantity must be positive. Demo-limited agents face line and quantity
 * caps, and the cart total may not exceed stock.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.Toast
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.model.Product

@Suppress("UNUSED_VALUE")
internal suspend fun quickAddToCart(
    fragment: SalesFragment,
    fromBarcodeScan: Boolean,
    product: Product,
    quantity: Int,
    clearInputsAfter: Boolean
) {
    try {
        if (fromBarcodeScan) {
            val now = System.currentTimeMillis()
            // Ignore repeated scans of the same product within 1.2 seconds
            if (product.id == fragment.lastScanAddProductId && now - fragment.lastScanAddAtMs < 1200L) {
                // A scan ignored as a repeat still clears the inputs and refocuses the code field,
                // so the scanner is ready for the next item.
                fragment.clearProductInputs()
                fragment.productCodeInput.requestFocus()
                return
            }
            // Recorded before the shop, permission and stock checks, so even a scan rejected below
            // suppresses an identical rescan within the window.
            fragment.lastScanAddProductId = product.id
            fragment.lastScanAddAtMs = now
        }
        val currentShop = fragment.shopSelectionManager.getCurrentShop()
        if (currentShop == null) {
            Toast.makeText(fragment.requireContext(), "Please select a shop first", Toast.LENGTH_SHORT).show()
            return
        }
        if (product.shopId != currentShop.id) {
            Toast.makeText(fragment.requireContext(), "This product belongs to a different shop.", Toast.LENGTH_LONG).show()
            return
        }
        // Super admins skip the per-product sell check.
        if (!fragment.permissionManager.isSuperAdminGlobal() && !fragment.productAccessManager.canSellProductInShop(product.id)) {
            Toast.makeText(fragment.requireContext(), "You don't have permission to sell products from this shop", Toast.LENGTH_LONG).show()
            return
        }
        if (product.stockQuantity <= 0) {
            Toast.makeText(fragment.requireContext(), "${product.name} is out of stock", Toast.LENGTH_SHORT).show()
            return
        }
        if (quantity <= 0) {
            Toast.makeText(fragment.requireContext(), "Quantity must be greater than 0", Toast.LENGTH_SHORT).show()
            return
        }
        val cartItems = fragment.cartAdapter.getCurrentCartItems()
        // Quantity already on the first cart line for this product, or 0 when there is none; both
        // limit checks below add the requested quantity to it.
        val existingQty = cartItems.find { it.product.id == product.id }?.quantity ?: 0
        val demoLimited = com.bs.erp.access.AccessManager.isAgentDemoLimited(fragment.requireContext())
        if (demoLimited) {
            val maxLines = com.bs.erp.access.AccessManager.maxInvoiceLines(fragment.requireContext()).coerceAtLeast(1)
            val lineCap = com.bs.erp.access.AccessManager.maxLineQty(fragment.requireContext()).coerceAtLeast(1)
            // all is true on an empty cart, so a demo-limited cart may hold only one product:
            // adding B to a cart that holds A is refused.
            val sameProduct = cartItems.all { it.product.id == product.id }

            val wouldCreateNewLine = cartItems.none { it.product.id == product.id }
            if (!sameProduct) {
                Toast.makeText(fragment.requireContext(), com.bs.erp.access.AccessManager.invoiceLineDeniedMessage(fragment.requireContext()), Toast.LENGTH_LONG).show()
                return
            }
            if (wouldCreateNewLine && cartItems.size >= maxLines) {
                Toast.makeText(fragment.requireContext(), com.bs.erp.access.AccessManager.invoiceLineDeniedMessage(fragment.requireContext()), Toast.LENGTH_LONG).show()
                return
            }
            // Example: 3 already in cart, 2 requested and cap 4 gives 5 > 4, so the add is
            // refused.
            if ((existingQty + quantity) > lineCap) {
                Toast.makeText(fragment.requireContext(), com.bs.erp.access.AccessManager.invoiceLineDeniedMessage(fragment.requireContext()), Toast.LENGTH_LONG).show()
                return
            }
        }
        // Example: stock 5, 4 in cart and 2 requested gives 6 > 5, so the add is refused and both
        // numbers are shown.
        if (existingQty + quantity > product.stockQuantity) {
            Toast.makeText(
                fragment.requireContext(),
                "Stock ${product.stockQuantity}. Already in cart: $existingQty",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val cartItem = CartItem(product = product, quantity = quantity, unitPrice = product.price)
        if (fragment.cartAdapter.addItem(cartItem)) {
            fragment.updateCartSummary()
            // After a successful add the selection is cleared and the add button disabled, so
            // another product must be chosen.
            fragment.selectedProduct = null
            fragment.addToCartButton.isEnabled = false
            if (clearInputsAfter) {
                fragment.clearProductInputs()
                fragment.productSearchResults.visibility = View.GONE
                fragment.productCodeInput.requestFocus()
            }
            Toast.makeText(fragment.requireContext(), "+$quantity ${product.name}", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                fragment.requireContext(),
                "Cannot add — check stock (${product.stockQuantity})",
                Toast.LENGTH_LONG
            ).show()
        }
    } catch (e: Exception) {
        // Any exception from the steps above ends as a short toast and is not rethrown.
        Toast.makeText(fragment.requireContext(), "Error adding product: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
