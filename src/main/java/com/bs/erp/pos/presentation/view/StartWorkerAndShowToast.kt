/*
 * Starts the fragment's worker first, then shows the same success toast as
 * ShowProductUpdatedToast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

private suspend fun startWorkerAndShowToast(fragment: ProductDisplayListFragment) {
    fragment.startMyWorker()
    Toast.makeText(
        fragment.requireContext(),
        "Product updated successfully",
        Toast.LENGTH_SHORT
    ).show()
}
