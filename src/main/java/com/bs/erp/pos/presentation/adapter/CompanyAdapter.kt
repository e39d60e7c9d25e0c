/*
 * Shows companies in a RecyclerView, each row with name, code and shop and user counts, and passes
 * edit, delete and more actions back to the caller through the three constructor lambdas. Callers
 * replace the whole list with submitList or submitCompanies, which redraw every row, or patch one
 * row with updateCompany and removeCompany, which find it by companyId and notify only that
 * position. Tapping anywhere on the card runs onEditClick, the same as the edit button.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.CompanyEntity
import com.google.android.material.button.MaterialButton

class CompanyAdapter(
    private val onEditClick: (CompanyEntity) -> Unit,
    private val onDeleteClick: (CompanyEntity) -> Unit,
    private val onMoreClick: (CompanyEntity) -> Unit
) : RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder>() {

    private val items = mutableListOf<CompanyListItem>()

    class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val companyCode: TextView = itemView.findViewById(R.id.company_code)
        val shopsCount: TextView = itemView.findViewById(R.id.shops_count)
        val usersCount: TextView = itemView.findViewById(R.id.users_count)
        val btnEdit: MaterialButton = itemView.findViewById(R.id.btn_edit)
        val btnDelete: MaterialButton = itemView.findViewById(R.id.btn_delete)
        val btnMore: ImageButton = itemView.findViewById(R.id.btn_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_company, parent, false)
        return CompanyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        val listItem = items[position]
        // The click listeners below capture this entity, so after updateCompany it is the rebind
        // from notifyItemChanged that points them at the new copy.
        val company = listItem.company

        holder.companyName.text = company.companyName
        holder.companyCode.text = "Code: ${company.companyCode}"
        holder.shopsCount.text = formatCount(listItem.shopCount, "shop", "shops")
        holder.usersCount.text = formatCount(listItem.userCount, "user", "users")

        // Set click listeners
        holder.btnEdit.setOnClickListener {
            onEditClick(company)
        }

        holder.btnDelete.setOnClickListener {
            onDeleteClick(company)
        }

        holder.btnMore.setOnClickListener {
            onMoreClick(company)
        }

        // Card click
        holder.itemView.setOnClickListener {
            onEditClick(company)
        }
    }

    override fun getItemCount(): Int = items.size

    fun submitList(newItems: List<CompanyListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun submitCompanies(companies: List<CompanyEntity>) {
        // Counts take their CompanyListItem defaults of 0, so each row shows "0 shops" and "0
        // users" until updateCompany supplies real numbers.
        submitList(companies.map { CompanyListItem(company = it) })
    }

    fun updateCompany(company: CompanyEntity, shopCount: Int? = null, userCount: Int? = null) {
        // Rows are matched by companyId rather than by equality, so an edited entity replaces its
        // stale copy; an unknown company is ignored, not inserted.
        val index = items.indexOfFirst { it.company.companyId == company.companyId }
        if (index != -1) {
            val current = items[index]
            // A null count keeps the row's current value, e.g. updateCompany(c, shopCount = 3)
            // leaves userCount as it was.
            items[index] = current.copy(
                company = company,
                shopCount = shopCount ?: current.shopCount,
                userCount = userCount ?: current.userCount
            )
            notifyItemChanged(index)
        }
    }

    fun removeCompany(company: CompanyEntity) {
        // Removing a company that is not in the list does nothing.
        val index = items.indexOfFirst { it.company.companyId == company.companyId }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    private fun formatCount(count: Int, singular: String, plural: String): String {
        // Only exactly 1 takes the singular, so 0 gives "0 shops" and 2 gives "2 shops".
        return if (count == 1) "$count $singular" else "$count $plural"
    }
}
