/*
 * Shows category entities in a RecyclerView using the item_category layout, and reports row taps,
 * edit taps and delete taps through the three constructor callbacks. submitList replaces the whole
 * list and redraws it. Each holder's bind fills in the texts and re-attaches listeners for the
 * category it currently shows.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.CategoryEntity
import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Edit and delete default to no-op lambdas, so a caller that passes only onCategoryClick gets
 * buttons that do nothing when tapped.
 */
class CategoryAdapter(
    private val onCategoryClick: (CategoryEntity) -> Unit,
    private val onCategoryEdit: (CategoryEntity) -> Unit = {},
    private val onCategoryDelete: (CategoryEntity) -> Unit = {}
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var categories = listOf<CategoryEntity>()
    // One formatter is shared by all rows and uses the device's default locale; for example, a
    // date renders like "Jan 05, 2024".
    private val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    // Keeps the given list reference as is and refreshes every row, with no diffing against the
    // previous list.
    fun submitList(newCategories: List<CategoryEntity>) {
        categories = newCategories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    // Declared inner so bind can reach the adapter's callbacks and dateFormat.
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.category_name_text)
        private val descriptionText: TextView = itemView.findViewById(R.id.category_description_text)
        private val parentText: TextView = itemView.findViewById(R.id.category_parent_text)
        private val statusText: TextView = itemView.findViewById(R.id.category_status_text)
        private val dateText: TextView = itemView.findViewById(R.id.category_date_text)
        private val editButton: MaterialButton = itemView.findViewById(R.id.btn_edit_category)
        private val deleteButton: MaterialButton = itemView.findViewById(R.id.btn_delete_category)

        fun bind(category: CategoryEntity) {
            nameText.text = category.name
            // A null description shows "No description"; a non-null parentCategoryId alone decides
            // "Sub-category" versus "Main Category".
            descriptionText.text = category.description ?: "No description"
            parentText.text = if (category.parentCategoryId != null) "Sub-category" else "Main Category"
            statusText.text = if (category.isActiveBoolean) "Active" else "Inactive"
            // createdAt is passed to Date as epoch milliseconds.
            dateText.text = dateFormat.format(Date(category.createdAt))

            // Listeners are reassigned on every bind, so a recycled holder reports the category it
            // now shows, not the one it was first bound to.
            itemView.setOnClickListener {
                onCategoryClick(category)
            }

            editButton.setOnClickListener {
                onCategoryEdit(category)
            }

            deleteButton.setOnClickListener {
                onCategoryDelete(category)
            }
        }
    }
}
