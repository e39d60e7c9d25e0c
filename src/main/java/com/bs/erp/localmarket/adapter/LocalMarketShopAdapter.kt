/*
 * Lists shops with a name, a meta line, an address and an image that Glide loads. Callers replace
 * all rows through submit, and a tap anywhere on a row hands that shop to onClick.
 */
package com.bs.erp.localmarket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.databinding.ItemLocalMarketShopBinding
import com.bumptech.glide.Glide

class LocalMarketShopAdapter(
    private val onClick: (OnlinePoShopDto) -> Unit,
) : RecyclerView.Adapter<LocalMarketShopAdapter.Holder>() {

    private val items = mutableListOf<OnlinePoShopDto>()

    fun submit(list: List<OnlinePoShopDto>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(val binding: ItemLocalMarketShopBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val b = ItemLocalMarketShopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(b)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val s = items[position]
        holder.binding.tvShopName.text = s.name
        // Null or blank type, category and company are dropped and the rest joined with a dot.
        // Type A, blank category and company C give "A · C". If none remain the line reads BS ERP
        // shop.
        holder.binding.tvShopMeta.text =
            listOf(s.type?.takeIf { it.isNotBlank() }, s.category?.takeIf { it.isNotBlank() }, s.company?.takeIf { it.isNotBlank() })
                .filterNotNull()
                .joinToString(" · ")
                .ifBlank { "BS ERP shop" }
        // A null or blank address shows a fixed fallback text.
        holder.binding.tvShopAddress.text = s.address?.takeIf { it.isNotBlank() } ?: "Address not available"
        // Loading into the same view replaces any earlier request for a reused row. The shopping
        // drawable shows while loading and when the URL is null or fails.
        Glide.with(holder.binding.imgShop)
            .load(s.imageUrl)
            .placeholder(R.drawable.shopping)
            .error(R.drawable.shopping)
            .centerCrop()
            .into(holder.binding.imgShop)
        holder.itemView.setOnClickListener { onClick(s) }
    }

    override fun getItemCount(): Int = items.size
}
