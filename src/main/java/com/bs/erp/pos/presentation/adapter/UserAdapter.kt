/*
 * Shows users in a RecyclerView. Each row gives the display name, login, role, shop and a
 * colour-coded access level, and passes edit, delete and more actions to callbacks supplied by the
 * owner. The adapter keeps its own mutable list. submitList replaces that list wholesale, while
 * addUser, updateUser and removeUser change one entry each. The last two find the entry by userId,
 * and each method fires the matching notify call so only the affected rows are redrawn. Binding
 * reads the list at the given position, so every change must go through these methods to keep
 * positions in step with what is shown.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.dao.UserDao.UserWithDetails
import com.google.android.material.button.MaterialButton

class UserAdapter(
    private val onEditClick: (UserWithDetails) -> Unit,
    private val onDeleteClick: (UserWithDetails) -> Unit,
    private val onMoreClick: (UserWithDetails) -> Unit
) : RecyclerView.Adapter<UserAdapter.UserViewHolder>() {

    private val users = mutableListOf<UserWithDetails>()

    /**
     * Looks up every child view of item_user once when the row is created, so binding only has to
     * set values.
     */
    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val username: TextView = itemView.findViewById(R.id.username)
        val userLogin: TextView = itemView.findViewById(R.id.user_login)
        val userRole: TextView = itemView.findViewById(R.id.user_role)
        val shopName: TextView = itemView.findViewById(R.id.shop_name)
        val accessLevel: TextView = itemView.findViewById(R.id.access_level)
        val userStatus: TextView = itemView.findViewById(R.id.user_status)
        val btnEdit: MaterialButton = itemView.findViewById(R.id.btn_edit)
        val btnDelete: MaterialButton = itemView.findViewById(R.id.btn_delete)
        val btnMore: ImageButton = itemView.findViewById(R.id.btn_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user, parent, false)
        return UserViewHolder(view)
    }

    /**
     * Listeners are set again on every bind, so each callback receives the user currently shown in
     * a recycled row. Tapping the row itself acts the same as the edit button.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        
        // Set user data with proper fallbacks
        if (!user.name.isNullOrBlank()) {
            // Both branches set the login's visibility because a recycled row keeps the state of
            // the last user bound to it. A name of "  Ann " shows as "Ann" with the login below. A
            // blank name shows the login as the main text and hides the second line.
            holder.username.text = user.name.trim()
            holder.userLogin.text = user.username
            holder.userLogin.visibility = View.VISIBLE
        } else {
            holder.username.text = user.username
            holder.userLogin.visibility = View.GONE
        }
        // A missing role or shop falls back to fixed text. A null role also gives the UNKNOWN
        // access level and the gray colour.
        holder.userRole.text = user.role?.roleName ?: "Unknown Role"
        holder.shopName.text = user.shop?.name ?: "Unknown Shop"
        
        // Set access level based on role
        holder.accessLevel.text = getAccessLevelText(user.role?.roleName)
        
        // Set user status
        holder.userStatus.text = "ACTIVE"
        
        // Set access level color based on role
        holder.accessLevel.setTextColor(
            when (user.role?.roleName) {
                "Super Admin" -> holder.itemView.context.getColor(R.color.red)
                "Company Admin" -> holder.itemView.context.getColor(R.color.orange)
                "Executive" -> holder.itemView.context.getColor(R.color.green)
                "Shop Manager" -> holder.itemView.context.getColor(android.R.color.holo_blue_bright)
                else -> holder.itemView.context.getColor(R.color.gray)
            }
        )
        
        // Set click listeners
        holder.btnEdit.setOnClickListener { onEditClick(user) }
        holder.btnDelete.setOnClickListener { onDeleteClick(user) }
        holder.btnMore.setOnClickListener { onMoreClick(user) }
        
        // Set item click listener for edit
        holder.itemView.setOnClickListener { onEditClick(user) }
    }
    
    /**
     * Shop Manager and Executive share the SHOP text but get different colours in
     * onBindViewHolder. Any other name, including null or a different capitalisation, maps to
     * UNKNOWN.
     */
    private fun getAccessLevelText(roleName: String?): String {
        return when (roleName) {
            "Super Admin" -> "GLOBAL"
            "Company Admin" -> "COMPANY"
            "Shop Manager" -> "SHOP"
            "Executive" -> "SHOP"
            else -> "UNKNOWN"
        }
    }

    override fun getItemCount(): Int = users.size

    /**
     * Copies the caller's elements into users and redraws every row without diffing, so later
     * changes to newUsers don't show.
     */
    fun submitList(newUsers: List<UserWithDetails>) {
        users.clear()
        users.addAll(newUsers)
        notifyDataSetChanged()
    }

    fun addUser(user: UserWithDetails) {
        users.add(user)
        // After the add, the new item sits at size - 1. For example, a third user added to two
        // gets index 2.
        notifyItemInserted(users.size - 1)
    }

    fun updateUser(user: UserWithDetails) {
        // Matches by userId, so the argument may be a new instance. Only the first match is
        // replaced, and an unknown id does nothing.
        val index = users.indexOfFirst { it.userId == user.userId }
        if (index != -1) {
            users[index] = user
            notifyItemChanged(index)
        }
    }

    fun removeUser(user: UserWithDetails) {
        val index = users.indexOfFirst { it.userId == user.userId }
        if (index != -1) {
            users.removeAt(index)
            // The index is taken before removal, so the notification names the slot the row held.
            // Rows after it shift up by one.
            notifyItemRemoved(index)
        }
    }
}
