/*
 * Shows supplier search results and reports the tapped supplier through onSupplierSelected. It
 * works on the caller's own mutable list, which updateSuppliers clears and refills in place and
 * clearSuppliers empties.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.SupplierEntity

class SupplierSearchAdapter(
    private val suppliers: MutableList<SupplierEntity>,
    private val onSupplierSelected: (SupplierEntity) -> Unit
) : RecyclerView.Adapter<SupplierSearchAdapter.SupplierViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplierViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_supplier_search_result, parent, false)
        return SupplierViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: SupplierViewHolder, position: Int) {
        val supplier = suppliers[position]
        // These fallbacks replace only null values, so a blank phone shows as empty text. The
        // email row is hidden when null or blank, so its fallback text is never seen.
        holder.supplierNameText.text = supplier.name ?: "Unknown Supplier"
        holder.supplierPhoneText.text = supplier.phone ?: "No Phone"
        holder.supplierEmailText.text = supplier.email ?: "No Email"
        
        // Show/hide email based on availability
        holder.supplierEmailText.visibility = if (supplier.email.isNullOrBlank()) View.GONE else View.VISIBLE
        
        holder.itemView.setOnClickListener {
            onSupplierSelected(supplier)
        }
    }
    
    override fun getItemCount(): Int = suppliers.size
    
    fun updateSuppliers(newSuppliers: List<SupplierEntity>) {
        suppliers.clear()
        suppliers.addAll(newSuppliers)
        notifyDataSetChanged()
    }
    
    fun clearSuppliers() {
        // Size is read before clearing so the removal notice covers the old rows; an empty list
        // notifies a range of zero.
        val size = suppliers.size
        suppliers.clear()
        notifyItemRangeRemoved(0, size)
    }
    
    /**
     * Nested rather than inner: it holds only public view references and the adapter does the
     * binding.
     */
    class SupplierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val supplierNameText: TextView = itemView.findViewById(R.id.supplier_name_text)
        val supplierPhoneText: TextView = itemView.findViewById(R.id.supplier_phone_text)
        val supplierEmailText: TextView = itemView.findViewById(R.id.supplier_email_text)
    }
}
