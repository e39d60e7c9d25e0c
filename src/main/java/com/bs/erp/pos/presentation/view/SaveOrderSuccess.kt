/*
 * Confirms a saved order with a short toast naming it, then shows post-order options.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal suspend fun saveOrderSuccess(fragment: SalesFragment, orderNumber: String) {
    Toast.makeText(fragment.requireContext(), "Order saved successfully - $orderNumber", Toast.LENGTH_SHORT).show()
    fragment.showPostOrderOptions(orderNumber)
}
