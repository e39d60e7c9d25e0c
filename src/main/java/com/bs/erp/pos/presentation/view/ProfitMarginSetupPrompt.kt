/*
 * Asks the user to set a profit margin first, with a dialog that offers to navigate to the
 * settings screen or cancel.
 */
package com.bs.erp.pos.presentation.view

import android.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.bs.erp.R

internal class ProfitMarginSetupPrompt(private val fragment: NewItemEntryFragment) {
    fun show() {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("Setup Required")
            .setMessage("You haven't set a Profit Margin yet. Please set the Profit Margin first in Settings to ensure correct pricing and COGS.")
            .setPositiveButton("Go to Settings") { _, _ ->
                try {
                    // Any exception from navigation, such as the settings destination not being
                    // reachable from the current graph, is caught, so the click only closes the
                    // dialog.
                    fragment.findNavController()
                        .navigate(R.id.settingsFragment)
                } catch (e: Exception) {
                }
            }
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }
}
