/*
 * Lists permissions in the platform's two-line list row. The first line holds the permission name
 * and the second summarises module, action, resource and scope. The list is fixed at construction,
 * and no click listener is attached to the rows.
 */
package com.bs.erp.pos.setup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.pos.data.entity.Permission

class PermissionAdapter(private val permissions: List<Permission>) :
    RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(android.R.id.text1)
        val moduleText: TextView = itemView.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        return PermissionViewHolder(view)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val permission = permissions[position]
        holder.nameText.text = permission.permissionName
        // For module Sales, action create, resource invoice and scope shop, this line reads Sales
        // - create - invoice (shop).
        holder.moduleText.text = "${permission.module} - ${permission.action} - ${permission.resource} (${permission.scope})"
    }

    override fun getItemCount(): Int = permissions.size
}
