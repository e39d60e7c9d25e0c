/*
 * Shows a fixed list of dashboard menu entries, one row per item, each with a title, description
 * and icon. onBindViewHolder passes the item at each position to the holder, and a tap on the row
 * runs that item's own onClick.
 */
package com.bs.erp.pos.setup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.setup.model.DashboardMenuItem

class DashboardMenuAdapter(
    private val menuItems: List<DashboardMenuItem>
) : RecyclerView.Adapter<DashboardMenuAdapter.MenuViewHolder>() {

    /**
     * The inflated row must contain the text1, text2 and icon1 ids. Because these fields are
     * non-null, a missing id makes holder construction fail.
     */
    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(android.R.id.text1)
        private val descriptionText: TextView = itemView.findViewById(android.R.id.text2)
        private val iconView: ImageView = itemView.findViewById(android.R.id.icon1)

        fun bind(item: DashboardMenuItem) {
            titleText.text = item.title
            descriptionText.text = item.description
            iconView.setImageResource(item.iconResId)
            
            // The listener is set on every bind, so a recycled row runs the onClick of the item
            // now bound rather than the one it showed before.
            itemView.setOnClickListener {
                item.onClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_menu, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(menuItems[position])
    }

    override fun getItemCount(): Int = menuItems.size
}
