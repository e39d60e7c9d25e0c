/*
 * Binds a list of DashboardItem tiles that is fixed at construction. Each tile gets its background
 * from gradient, plus its icon, its label and an optional status, and a tap calls the item's own
 * onClick. The adapter has no update method, so a different set of tiles needs a new adapter.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.databinding.ItemDashboardButtonBinding

/**
 * Grid of dashboard tiles; a tap runs the item's onClick.
 */
class DashboardAdapter(
    private val items: List<DashboardItem>
) : RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder>() {

    class DashboardViewHolder(val binding: ItemDashboardButtonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder =
        DashboardViewHolder(ItemDashboardButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            buttonContainer.setBackgroundResource(item.gradient)
            ivIcon.setImageResource(item.icon)
            tvLabel.text = item.label
            tvStatus.text = item.status.orEmpty()
            // A null or blank status hides the line, and both branches are set because recycled
            // holders keep their last visibility.
            tvStatus.visibility = if (item.status.isNullOrBlank()) View.GONE else View.VISIBLE
            root.setOnClickListener { item.onClick() }
        }
    }

    override fun getItemCount(): Int = items.size
}
