/*
 * Delegates to the fragment's saveProduct from within a suspend run method.
 */
package com.bs.erp.pos.presentation.view

class SaveProductRunner(
    private val fragment: NewItemEntryFragment
) {
    suspend fun run() {
        fragment.saveProduct()
    }
}
