/*
 * Shows a list of BrandEntity rows with name, description, active status and creation date.
 * submitList replaces the whole list and refreshes every row. Each holder sends row taps, edit
 * presses and delete presses to three separate callbacks. The edit and delete callbacks do nothing
 * unless the caller supplies them.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.BrandEntity
import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BrandAdapter(
    private val onBrandClick: (BrandEntity) -> Unit,
    private val onBrandEdit: (BrandEntity) -> Unit = {},
    private val onBrandDelete: (BrandEntity) -> Unit = {}
) : RecyclerView.Adapter<BrandAdapter.BrandViewHolder>() {
    
    // The list reference from submitList is stored as given; changes show on screen only after a
    // refresh.
    private var brands: List<BrandEntity> = emptyList()
    // One formatter is shared by all holders. Its pattern uses the device default locale as it is
    // when the adapter is built.
    private val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    
    fun submitList(newBrands: List<BrandEntity>) {
        brands = newBrands
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_brand, parent, false)
        return BrandViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val brand = brands[position]
        holder.bind(brand)
    }
    
    override fun getItemCount(): Int = brands.size
    
    // Declared inner so that bind can reach the adapter's shared dateFormat and its callbacks.
    inner class BrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        private val nameText: TextView = itemView.findViewById(R.id.brand_name_text)
        private val descriptionText: TextView = itemView.findViewById(R.id.brand_description_text)
        private val statusText: TextView = itemView.findViewById(R.id.brand_status_text)
        private val dateText: TextView = itemView.findViewById(R.id.brand_date_text)
        private val editButton: MaterialButton = itemView.findViewById(R.id.btn_edit_brand)
        private val deleteButton: MaterialButton = itemView.findViewById(R.id.btn_delete_brand)
        
        fun bind(brand: BrandEntity) {
            nameText.text = brand.name
            // A null description shows as "No description" instead of empty text.
            descriptionText.text = brand.description ?: "No description"
            statusText.text = if (brand.isActiveBoolean()) "Active" else "Inactive"
            // Date(Long) reads createdAt as milliseconds since the epoch.
            dateText.text = dateFormat.format(Date(brand.createdAt))
            
            // Set click listeners
            itemView.setOnClickListener {
                onBrandClick(brand)
            }
            
            editButton.setOnClickListener {
                onBrandEdit(brand)
            }
            
            deleteButton.setOnClickListener {
                onBrandDelete(brand)
            }
        }
    }
}
