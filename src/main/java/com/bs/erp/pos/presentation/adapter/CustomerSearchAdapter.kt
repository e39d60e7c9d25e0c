/*
 * Shows customer search results that the caller can replace or clear, and reports a tapped result
 * through onCustomerSelected. The adapter edits the MutableList it was given, so updateCustomers
 * and clearCustomers change that same list object in place instead of swapping references.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.CustomerEntity

/**
 * The constructor list is held by reference and later cleared and refilled, so any other holder of
 * that list sees these changes.
 */
class CustomerSearchAdapter(
    private val customers: MutableList<CustomerEntity>,
    private val onCustomerSelected: (CustomerEntity) -> Unit
) : RecyclerView.Adapter<CustomerSearchAdapter.CustomerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_customer_search_result, parent, false)
        return CustomerViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
        val customer = customers[position]

        // A null name, phone or email is replaced with placeholder text.
        holder.customerNameText.text = customer.name ?: "Unknown Customer"
        holder.customerPhoneText.text = customer.phone ?: "No Phone"
        holder.customerEmailText.text = customer.email ?: "No Email"
        // The email view is hidden when the email is null, empty or only whitespace, so the "No
        // Email" placeholder is set but stays out of sight.
        holder.customerEmailText.visibility =
            if (customer.email.isNullOrBlank()) View.GONE else View.VISIBLE

        // Points are shown with two decimals in the default locale, so 3.0 appears as "3.00".
        holder.customerLoyaltyText.text = "Loyalty points: %.2f".format(customer.loyaltyPoints)

        holder.itemView.setOnClickListener {
            onCustomerSelected(customer)
        }
    }

    override fun getItemCount(): Int = customers.size

    /**
     * Clears and refills the same list, then redraws every row.
     */
    fun updateCustomers(newCustomers: List<CustomerEntity>) {
        customers.clear()
        customers.addAll(newCustomers)
        notifyDataSetChanged()
    }

    fun clearCustomers() {
        // The size is read before clearing because notifyItemRangeRemoved needs the number of
        // removed rows, and after clear the size would be 0.
        val size = customers.size
        customers.clear()
        notifyItemRangeRemoved(0, size)
    }

    class CustomerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val customerNameText: TextView = itemView.findViewById(R.id.customer_name_text)
        val customerPhoneText: TextView = itemView.findViewById(R.id.customer_phone_text)
        val customerEmailText: TextView = itemView.findViewById(R.id.customer_email_text)
        val customerLoyaltyText: TextView = itemView.findViewById(R.id.customer_loyalty_text)
    }
}
