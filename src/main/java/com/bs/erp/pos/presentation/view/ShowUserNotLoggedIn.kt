/*
 * Warns in a short toast that no user is logged in.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

private suspend fun showUserNotLoggedIn(fragment: ProductDisplayListFragment) {
    Toast.makeText(
        fragment.requireContext(),
        "User not logged in",
        Toast.LENGTH_SHORT
    ).show()
}
