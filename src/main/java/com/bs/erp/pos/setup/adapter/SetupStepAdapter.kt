/*
 * Renders setup steps as two-line rows whose text, text colors and background reflect whether each
 * step is completed and whether it is required. A tap on a row hands the bound step to the
 * onStepClick callback supplied by the caller. The step list is fixed at construction.
 */
package com.bs.erp.pos.setup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.pos.service.SetupCompletionService.SetupStep

class SetupStepAdapter(
    private val steps: List<SetupStep>,
    private val onStepClick: (SetupStep) -> Unit
) : RecyclerView.Adapter<SetupStepAdapter.SetupStepViewHolder>() {

    class SetupStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stepName: TextView = itemView.findViewById(android.R.id.text1)
        val stepDescription: TextView = itemView.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetupStepViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        return SetupStepViewHolder(view)
    }

    override fun onBindViewHolder(holder: SetupStepViewHolder, position: Int) {
        // Every branch below sets both text colors and the background, so a recycled row never
        // keeps the styling of the step it showed before.
        val step = steps[position]
        
        // Set step name with completion status
        val statusIcon = if (step.isCompleted) "\u00e2\u0153\u201c" else "\u00e2\u0153\u2014"
        // A pending required step named Tax shows the pending icon, then Tax [Required], and its
        // description ends with - Pending.
        val requiredText = if (step.isRequired) " [Required]" else " [Optional]"
        holder.stepName.text = "$statusIcon ${step.name}$requiredText"
        
        // Set step description
        val statusText = if (step.isCompleted) "Completed" else "Pending"
        holder.stepDescription.text = "${step.description} - $statusText"
        
        // Set colors based on completion status
        if (step.isCompleted) {
            holder.stepName.setTextColor(android.graphics.Color.GREEN)
            holder.stepDescription.setTextColor(android.graphics.Color.GRAY)
        } else {
            if (step.isRequired) {
                holder.stepName.setTextColor(android.graphics.Color.RED)
                holder.stepDescription.setTextColor(android.graphics.Color.RED)
            } else {
                holder.stepName.setTextColor(android.graphics.Color.BLACK)
                holder.stepDescription.setTextColor(android.graphics.Color.GRAY)
            }
        }
        
        // Set click listener
        holder.itemView.setOnClickListener {
            // This is the step bound at this position, and each rebind replaces the listener.
            onStepClick(step)
        }
        
        // Set background color based on completion status
        if (step.isCompleted) {
            holder.itemView.setBackgroundColor(android.graphics.Color.parseColor("#E8F5E8"))
        } else {
            if (step.isRequired) {
                holder.itemView.setBackgroundColor(android.graphics.Color.parseColor("#FFE8E8"))
            } else {
                holder.itemView.setBackgroundColor(android.graphics.Color.parseColor("#F5F5F5"))
            }
        }
    }

    override fun getItemCount(): Int = steps.size
}
