/*
 * Lists suppliers with name, company, phone and balance, and routes row taps and the edit and
 * delete buttons to three caller-supplied callbacks. updateSuppliers swaps the list and rebinds
 * every row. bind fills each holder, shows a sync badge for unsynced records and colors the
 * balance by its sign.
 */
package com.bs.erp.pos.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.SupplierEntity
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.button.MaterialButton

/**
 * The context parameter has no default and follows parameters that do, so a caller relying on the
 * defaults must pass it by name. It is used to format the balance.
 */
class SupplierAdapter(
    private var suppliers: List<SupplierEntity> = emptyList(),
    private val onSupplierClick: (SupplierEntity) -> Unit = {},
    private val onSupplierEdit: (SupplierEntity) -> Unit = {},
    private val onSupplierDelete: (SupplierEntity) -> Unit = {},
    private val context: Context
) : RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder>() {

    fun updateSuppliers(newSuppliers: List<SupplierEntity>) {
        suppliers = newSuppliers
        // Redraws every row, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplierViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_supplier, parent, false)
        return SupplierViewHolder(view)
    }

    override fun onBindViewHolder(holder: SupplierViewHolder, position: Int) {
        val supplier = suppliers[position]
        holder.bind(supplier)
    }

    override fun getItemCount(): Int = suppliers.size

    inner class SupplierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.supplier_name)
        private val companyText: TextView = itemView.findViewById(R.id.supplier_company)
        private val phoneText: TextView = itemView.findViewById(R.id.supplier_phone)
        private val balanceText: TextView = itemView.findViewById(R.id.supplier_balance)
        /**
         * Only synced equal to 0 counts as unsynced in bind; any other value hides this badge.
         */
        private val syncBadge: TextView = itemView.findViewById(R.id.supplier_sync_badge)
        private val editButton: MaterialButton = itemView.findViewById(R.id.btn_edit_supplier)
        private val deleteButton: MaterialButton = itemView.findViewById(R.id.btn_delete_supplier)

        fun bind(supplier: SupplierEntity) {
            nameText.text = supplier.name
            // Null and blank values both fall back to placeholder text, e.g. a company of "  "
            // shows "No company".
            companyText.text = supplier.companyName?.takeIf { it.isNotBlank() } ?: "No company"
            phoneText.text = (supplier.phone?.takeIf { it.isNotBlank() } ?: "No phone")
            // Formatted with the adapter's constructor context, while the colors below come from
            // the row view's own context.
            balanceText.text = "Balance: ${CurrencyUtils.formatCurrency(supplier.currentBalance, context)}"
            
            // Show sync badge for unsynced suppliers
            syncBadge.visibility = if (supplier.synced == 0) View.VISIBLE else View.GONE
            
            // Set balance color based on amount
            val balanceColor = when {
                supplier.currentBalance > 0 -> itemView.context.getColor(android.R.color.holo_red_dark) // Red for positive
                supplier.currentBalance < 0 -> itemView.context.getColor(android.R.color.holo_green_dark) // Green for negative
                else -> itemView.context.getColor(android.R.color.darker_gray) // Gray for zero
            }
            balanceText.setTextColor(balanceColor)
            
            // All three listeners are reset on each bind so a recycled row acts on the supplier it
            // currently shows.
            itemView.setOnClickListener {
                onSupplierClick(supplier)
            }
            
            editButton.setOnClickListener {
                onSupplierEdit(supplier)
            }
            
            deleteButton.setOnClickListener {
                onSupplierDelete(supplier)
            }
        }
    }
}
