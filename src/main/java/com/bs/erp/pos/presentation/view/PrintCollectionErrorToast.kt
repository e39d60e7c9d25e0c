/*
 * Shows a short toast with the message of an exception raised while printing a collection.
 */
package com.bs.erp.pos.presentation.view

class PrintCollectionErrorToast(
    private val fragment: SalesFragment,
    private val e: Exception
) {
    fun run() {
        android.widget.Toast.makeText(fragment.requireContext(), "Error printing collection: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
    }
}
