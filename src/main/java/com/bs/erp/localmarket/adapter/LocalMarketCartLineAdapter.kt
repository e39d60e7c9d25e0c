/*
 * Shows cart lines, each a product paired with a quantity, as one text row with a remove button.
 * The caller pushes a whole list through submit. Tapping remove hands that row's product id back
 * through onRemove; the adapter keeps no cart state beyond its copy of the list.
 */
package com.bs.erp.localmarket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.access.OnlinePoProductDto
import com.bs.erp.localmarket.LocalMarketCart
import com.bs.erp.localmarket.LocalMarketMoney

class LocalMarketCartLineAdapter(
    private val onRemove: (productId: Long) -> Unit,
) : RecyclerView.Adapter<LocalMarketCartLineAdapter.Holder>() {

    private val items = mutableListOf<Pair<OnlinePoProductDto, Int>>()

    /**
     * Replaces every row and redraws all of them, so changes to the caller's list show only after
     * submit is called again.
     */
    fun submit(list: List<Pair<OnlinePoProductDto, Int>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(root: ViewGroup) : RecyclerView.ViewHolder(root) {
        val tvLine: TextView = root.findViewById(R.id.tvLine)
        val btnRemove: TextView = root.findViewById(R.id.btnRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_local_market_cart_line, parent, false)
        // The cast expects the layout's root to be a ViewGroup, which Holder needs; any other root
        // type fails here.
        return Holder(v as ViewGroup)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (p, qty) = items[position]
        val ctx = holder.itemView.context
        val price = LocalMarketCart.unitPrice(p)
        // The line total is quantity times unit price, e.g. price 12.5 and quantity 3 give 37.5
        // before formatting.
        holder.tvLine.text = "${p.name}  ${LocalMarketMoney.format(ctx, price)} × $qty = ${LocalMarketMoney.format(ctx, qty * price)}"
        // The listener is set again on each bind, so a recycled row removes the product it now
        // shows.
        holder.btnRemove.setOnClickListener { onRemove(p.id) }
    }

    override fun getItemCount() = items.size
}
