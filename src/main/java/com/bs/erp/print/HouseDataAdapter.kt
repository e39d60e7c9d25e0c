/*
 * Lists house records in a RecyclerView, one item_house_info row per record, filling four text
 * fields from each record. setItems replaces the whole list and redraws every row.
 */
package com.bs.erp.print

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R

class HouseDataAdapter(private var items: List<Houseresponse.HouseresponseItem>) :
    RecyclerView.Adapter<HouseDataAdapter.HouseDataViewHolder>() {

    /**
     * Looks up the four TextViews once per row view, so binding a recycled row only assigns text.
     */
    inner class HouseDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvHouseNo: TextView = itemView.findViewById(R.id.tvHouseNo)
        val tvHouseAddress: TextView = itemView.findViewById(R.id.tvHouseAddress)
        val tvMobile: TextView = itemView.findViewById(R.id.tvMobile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseDataViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_house_info, parent, false)
        return HouseDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: HouseDataViewHolder, position: Int) {
        val item = items[position]
        holder.tvName.text = item.name
        holder.tvHouseNo.text = item.houseNo
        holder.tvHouseAddress.text = item.houseAddress
        holder.tvMobile.text = item.mobile
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<Houseresponse.HouseresponseItem>) {
        items = newItems
        // Reports the whole list as changed, so every visible row rebinds, with no per-item change
        // animations.
        notifyDataSetChanged()
    }
}
