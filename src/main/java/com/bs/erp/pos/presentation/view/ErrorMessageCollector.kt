/*
 * Shows each non-null error message both in the error text view and in a long toast, then tells
 * the view model to clear the error; a null value hides the error view.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bs.erp.R

import kotlinx.coroutines.flow.FlowCollector

class ErrorMessageCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<String?>
{
    override suspend fun emit(value: String?)
    {
        value?.let { message ->
            fragment.rootView.findViewById<TextView>(R.id.tv_error)?.apply {
                text = message
                visibility = View.VISIBLE
            }
            Toast.makeText(
                fragment.requireContext(),
                "Error: $message",
                Toast.LENGTH_LONG
            ).show()
            fragment.viewModel.clearError()
        } ?: run {
            // null means there is no current error, so the view is set to GONE and takes no layout
            // space.
            fragment.rootView.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
        }
    }
}
