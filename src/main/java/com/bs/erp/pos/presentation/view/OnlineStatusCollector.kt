/*
 * Shows a short toast each time the emitted online flag is true; a false value shows nothing.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

class OnlineStatusCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean)
    {
        if (value)
        {
            // The toast appears on every true emission, so repeated true values show it again.
            Toast.makeText(
                fragment.requireContext(),
                "Showing online company analytics",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
