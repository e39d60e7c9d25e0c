/*
 * Shows roles as list rows with name, description, level and scope, and hands edit and delete taps
 * back to the caller through the two callbacks. Lists are submitted through ListAdapter, which
 * uses RoleDiffCallback to match rows by roleId and rebind only rows whose role changed. canEdit,
 * fixed at construction, decides together with each role's system flag which buttons a row shows;
 * the caller does the actual edit or delete.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.Role

class RoleAdapter(
    private val canEdit: Boolean = true,
    private val onEditClick: (Role) -> Unit,
    private val onDeleteClick: (Role) -> Unit
) : ListAdapter<Role, RoleAdapter.RoleViewHolder>(RoleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_role, parent, false)
        return RoleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRoleName: TextView = itemView.findViewById(R.id.tv_role_name)
        private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
        private val tvLevel: TextView = itemView.findViewById(R.id.tv_level)
        private val tvScope: TextView = itemView.findViewById(R.id.tv_scope)
        private val btnEdit: ImageButton = itemView.findViewById(R.id.btn_edit)
        private val btnDelete: ImageButton = itemView.findViewById(R.id.btn_delete)

        /**
         * Each visual property is set in both branches because row views are recycled; dropping a
         * branch would leave the colour, visibility or alpha of whichever role the view showed
         * before.
         */
        fun bind(role: Role) {
            tvRoleName.text = role.roleName
            // A null description falls back to fixed placeholder text.
            tvDescription.text = role.description ?: "No description"
            tvLevel.text = "Level ${role.level}"
            tvScope.text = role.scope

            // Style system roles differently
            if (role.isSystemRole) {
                tvRoleName.setTextColor(itemView.context.getColor(R.color.colorPrimary))
            } else {
                tvRoleName.setTextColor(itemView.context.getColor(android.R.color.black))
            }

            // Control Edit/Delete button visibility based on permissions
            if (!canEdit) {
                // Hide both buttons if no edit permission
                btnEdit.visibility = View.GONE
                btnDelete.visibility = View.GONE
            } else {
                // Show Edit button with permission
                btnEdit.visibility = View.VISIBLE

                // Only show Delete for non-system roles AND if has permission
                btnDelete.visibility = if (!role.isSystemRole) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // Dim inactive roles
            if (!role.isActive) {
                // Inactive roles stay listed and their buttons still work; only the row's opacity
                // drops.
                itemView.alpha = 0.6f
            } else {
                itemView.alpha = 1.0f
            }

            // Listeners are reassigned on every bind so a recycled view reports the role it shows
            // now, not an earlier one.
            btnEdit.setOnClickListener { onEditClick(role) }
            btnDelete.setOnClickListener { onDeleteClick(role) }
        }
    }

    class RoleDiffCallback : DiffUtil.ItemCallback<Role>() {
        override fun areItemsTheSame(oldItem: Role, newItem: Role): Boolean {
            // roleId alone decides identity, so a role whose other fields change is treated as the
            // same row updated in place.
            return oldItem.roleId == newItem.roleId
        }

        override fun areContentsTheSame(oldItem: Role, newItem: Role): Boolean {
            // Relies on Role's equals; any difference it detects makes DiffUtil rebind that row.
            return oldItem == newItem
        }
    }
}
