/*
 * Shows a list of customers in a RecyclerView, one inflated item_customer row per customer, with
 * name and id, email, phone and loyalty points. submitList replaces the whole list and redraws
 * every row, and each bound row passes a tap to onCustomerClick when that callback is set.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.CustomerEntity

class CustomerAdapter : RecyclerView.Adapter<CustomerAdapter.ViewHolder>() {

    /**
     * Starts empty, so no rows appear until submitList is called.
     */
    private var customers: List<CustomerEntity> = emptyList()

    /** Called with the customer of a tapped row. */
    var onCustomerClick: ((CustomerEntity) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.customer_name_text)
        val emailText: TextView = view.findViewById(R.id.customer_email_text)
        val phoneText: TextView = view.findViewById(R.id.customer_phone_text)
        val loyaltyText: TextView = view.findViewById(R.id.customer_loyalty_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_customer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val customer = customers[position]
        holder.nameText.text = "${customer.name} (ID: ${customer.id})"
        // A null email or phone is shown as N/A instead of the text "null".
        holder.emailText.text = "Email: ${customer.email ?: "N/A"}"
        holder.phoneText.text = "Phone: ${customer.phone ?: "N/A"}"
        // Points are shown with two decimals in the default locale, so 12.5 appears as "12.50".
        holder.loyaltyText.text = "Loyalty points: %.2f".format(customer.loyaltyPoints)
        // The listener is set again on every bind so that a recycled row reports the customer it
        // shows now, not the one it showed before.
        holder.itemView.setOnClickListener { onCustomerClick?.invoke(customer) }
    }

    override fun getItemCount(): Int = customers.size

    /**
     * Keeps the given list reference and redraws all rows, because no per-item change is worked
     * out.
     */
    fun submitList(newCustomers: List<CustomerEntity>) {
        customers = newCustomers
        notifyDataSetChanged()
    }
}
