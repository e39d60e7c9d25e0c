/*
 * Lists customer orders as cards showing number, shop, status, amounts and date. Callers replace
 * all rows through submit. Tapping a card passes its order to onOpen. The confirm-receive button
 * appears only when the order allows it and passes the order to onConfirmReceive. Both callbacks
 * get the order object that was bound, not a position.
 */
package com.bs.erp.localmarket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.databinding.ItemLocalMarketOrderBinding
import com.bs.erp.localmarket.LocalMarketCustomerOrderDto
import com.bs.erp.localmarket.LocalMarketMoney

class LocalMarketOrderAdapter(
    private val onOpen: (LocalMarketCustomerOrderDto) -> Unit,
    private val onConfirmReceive: (LocalMarketCustomerOrderDto) -> Unit,
) : RecyclerView.Adapter<LocalMarketOrderAdapter.Holder>() {

    private val items = mutableListOf<LocalMarketCustomerOrderDto>()

    fun submit(list: List<LocalMarketCustomerOrderDto>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val b = ItemLocalMarketOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(b)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val o = items[position]
        val ctx = holder.binding.root.context
        holder.binding.tvOrderNumber.text = o.orderNumber
        // A null shop name falls back to the fixed word Shop; an empty name stays empty.
        holder.binding.tvShopName.text = o.sellerShopName ?: "Shop"
        holder.binding.tvStatusLine.text =
            "${o.status} · ${o.paymentStatus} · ${o.receiveStatusLabel}"
        holder.binding.tvAmountLine.text =
            "Total ${LocalMarketMoney.format(ctx, o.totalAmount)} · Paid ${LocalMarketMoney.format(ctx, o.amountPaid)} · Due ${LocalMarketMoney.format(ctx, o.dueAmount)}"
        // Keeps the first 16 characters of createdAt and drops null pieces. With no date and
        // lineCount 3 the line is just "3 item(s)" with no separator. With neither piece the line
        // is empty.
        holder.binding.tvDateLine.text =
            listOfNotNull(
                o.createdAt?.take(16),
                if (o.lineCount > 0) "${o.lineCount} item(s)" else null,
            ).joinToString(" · ")
        // Visibility is set on every bind because recycled holders keep the previous order's
        // state. GONE also removes the button's space from the card.
        holder.binding.btnConfirmReceive.visibility =
            if (o.canConfirmReceive) View.VISIBLE else View.GONE
        holder.binding.btnConfirmReceive.setOnClickListener { onConfirmReceive(o) }
        holder.binding.root.setOnClickListener { onOpen(o) }
    }

    class Holder(val binding: ItemLocalMarketOrderBinding) : RecyclerView.ViewHolder(binding.root)
}
