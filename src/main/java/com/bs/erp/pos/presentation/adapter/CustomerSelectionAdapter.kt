/*
 * Shows CustomerEntity rows that updateCustomers replaces wholesale. Each bound row shows the
 * name, the phone and, when present, the email. Its click listener hands that row's customer to
 * onCustomerSelected.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.databinding.ItemCustomerSelectionBinding
import com.bs.erp.pos.data.entity.CustomerEntity

/** Rows of the sale's existing-customer picker; a tap reports the customer. */
class CustomerSelectionAdapter(
    private val onCustomerSelected: (CustomerEntity) -> Unit
) : RecyclerView.Adapter<CustomerSelectionAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the last list given; it is empty until the first updateCustomers
     * call.
     */
    private val customers = mutableListOf<CustomerEntity>()

    class ViewHolder(val binding: ItemCustomerSelectionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemCustomerSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val customer = customers[position]
        // A null name shows "Unknown Customer"; the phone is never null in the entity.
        holder.binding.customerNameText.text = customer.name ?: "Unknown Customer"
        holder.binding.customerPhoneText.text = customer.phone
        holder.binding.customerEmailText.text = customer.email.orEmpty()
        // Both branches are set because holders are recycled: a row that once hid a blank email
        // must show the next customer's email again.
        holder.binding.customerEmailText.visibility = if (customer.email.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onCustomerSelected(customer) }
    }

    override fun getItemCount() = customers.size

    fun updateCustomers(newCustomers: List<CustomerEntity>) {
        customers.clear()
        customers.addAll(newCustomers)
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged()
    }
}
