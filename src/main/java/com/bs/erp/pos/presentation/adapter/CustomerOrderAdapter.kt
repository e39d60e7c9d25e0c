/*
 * Lists orders in a RecyclerView and pairs each order with its detail lines, which it looks up by
 * order id. updateOrders sets the order list and the id-to-details map together and redraws all
 * rows. Each row shows the order number, the customer, the formatted time, the total, the status
 * and how many detail lines the order has.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both collections can be given here or left empty and filled later by updateOrders.
 */
class CustomerOrderAdapter(
    private var orders: List<OrderMasterEntity> = emptyList(),
    private var orderDetails: Map<Int, List<OrderDetailEntity>> = emptyMap()
) : RecyclerView.Adapter<CustomerOrderAdapter.OrderViewHolder>() {

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderNumber: TextView = itemView.findViewById(R.id.order_number)
        val customerName: TextView = itemView.findViewById(R.id.customer_name)
        val customerPhone: TextView = itemView.findViewById(R.id.customer_phone)
        val orderDate: TextView = itemView.findViewById(R.id.order_date)
        val totalAmount: TextView = itemView.findViewById(R.id.total_amount)
        val status: TextView = itemView.findViewById(R.id.order_status)
        val itemsCount: TextView = itemView.findViewById(R.id.items_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_customer_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        // An order with no entry in the map counts as having 0 items rather than causing an error.
        val details = orderDetails[order.id] ?: emptyList()

        holder.orderNumber.text = "Order #${order.orderNumber}"
        // An order without a customer name is labelled as a walk-in customer.
        holder.customerName.text = order.customerName ?: "Walk-in Customer"
        holder.customerPhone.text = order.customerPhone ?: "N/A"

        // The timestamp is read as epoch milliseconds through Date and is shown as day/month/year
        // with 24-hour time in the default time zone and locale.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        holder.orderDate.text = dateFormat.format(Date(order.timestamp))

        // The first $ is a literal dollar sign, so a total of 7.5 shows as "$7.50".
        holder.totalAmount.text = "$${String.format("%.2f", order.totalAmount)}"
        holder.status.text = order.status
        holder.itemsCount.text = "${details.size} items"
    }

    override fun getItemCount() = orders.size

    /**
     * The map keys must match the id values of the orders in newOrders, or those orders show "0
     * items".
     */
    fun updateOrders(newOrders: List<OrderMasterEntity>, newOrderDetails: Map<Int, List<OrderDetailEntity>>) {
        orders = newOrders
        orderDetails = newOrderDetails
        notifyDataSetChanged()
    }
}
