/*
 * Shows the fragment's progress bar while the emitted flag is true and hides it when the flag is
 * false.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.ProgressBar

import com.bs.erp.R

import kotlinx.coroutines.flow.FlowCollector

class RootProgressCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean)
    {
        val progressBar = fragment.rootView.findViewById<ProgressBar>(R.id.progress_bar)
        // GONE also frees the bar's layout space, and the safe call skips the step when the layout
        // has no progress_bar.
        progressBar?.visibility = if (value) View.VISIBLE
        else View.GONE
    }
}
