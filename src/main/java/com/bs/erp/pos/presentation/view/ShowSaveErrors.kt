/*
 * Shows every save error in one long toast, one message per line.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

private suspend fun showSaveErrors(fragment: ProductDisplayListFragment, errors: List<String>) {
    Toast.makeText(
        fragment.requireContext(),
        errors.joinToString(separator = "\n"),
        Toast.LENGTH_LONG
    ).show()
}
