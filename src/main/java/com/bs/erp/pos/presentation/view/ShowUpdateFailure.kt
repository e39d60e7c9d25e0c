/*
 * Toasts a failed product update; a null exception message appears literally as null.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import java.io.IOException

private suspend fun showUpdateFailure(fragment: ProductDisplayListFragment, e: IOException) {
    Toast.makeText(
        fragment.requireContext(),
        "Failed to update product: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}
