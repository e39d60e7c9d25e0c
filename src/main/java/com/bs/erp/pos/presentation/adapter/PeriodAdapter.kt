/*
 * Shows period rows in a RecyclerView. The owner passes a click callback when it builds the
 * adapter, then pushes whole lists through updatePeriods, which replaces the adapter's own copy
 * and redraws every row. Each holder looks up its four text views once. bind then fills them from
 * one PeriodEntity, colours the status text by its value and sends taps on the whole row to the
 * callback with that entity.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.PeriodEntity

class PeriodAdapter(
    private val onPeriodClick: (PeriodEntity) -> Unit
) : RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder>() {
    
    /**
     * The adapter's own list of rows. updatePeriods refills it in place, so later changes to the
     * caller's list do not reach the adapter.
     */
    private var periods = mutableListOf<PeriodEntity>()
    
    fun updatePeriods(newPeriods: List<PeriodEntity>) {
        periods.clear()
        periods.addAll(newPeriods)
        // Redraws all rows because no per-item difference is worked out. An empty list leaves no
        // rows.
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_period, parent, false)
        return PeriodViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: PeriodViewHolder, position: Int) {
        holder.bind(periods[position])
    }
    
    override fun getItemCount(): Int = periods.size
    
    inner class PeriodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val periodNameText: TextView = itemView.findViewById(R.id.periodNameText)
        private val periodDateText: TextView = itemView.findViewById(R.id.periodDateText)
        private val statusText: TextView = itemView.findViewById(R.id.statusText)
        private val isCurrentText: TextView = itemView.findViewById(R.id.isCurrentText)
        
        fun bind(period: PeriodEntity) {
            periodNameText.text = period.periodName
            // Joins the two stored dates with " to " exactly as the entity holds them, with no
            // date formatting.
            periodDateText.text = "${period.startDate} to ${period.endDate}"
            statusText.text = period.status
            // GONE rather than INVISIBLE, so rows that are not the current period leave no blank
            // space where the marker would be.
            isCurrentText.visibility = if (period.isCurrentPeriod) View.VISIBLE else View.GONE
            
            // Set status color
            when (period.status) {
                "OPEN" -> statusText.setTextColor(itemView.context.getColor(android.R.color.holo_green_dark))
                "CLOSED" -> statusText.setTextColor(itemView.context.getColor(android.R.color.holo_red_dark))
                "LOCKED" -> statusText.setTextColor(itemView.context.getColor(android.R.color.holo_orange_dark))
            }

            // Set again on every bind so that a recycled row reports the period it now shows, not
            // the one it showed before.
            itemView.setOnClickListener {
                onPeriodClick(period)
            }
        }
    }
}
