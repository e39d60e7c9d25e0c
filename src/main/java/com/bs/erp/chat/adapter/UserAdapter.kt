package com.bs.erp.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/** The ids of the users one has a conversation with; a tap opens that conversation. */
class UserAdapter(
    private var users: List<String>,
    private val onClick: (userId: String) -> Unit
) : RecyclerView.Adapter<UserAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Replaces the list; the caller then calls notifyDataSetChanged. */
    fun updateList(list: List<String>) {
        users = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return Holder(v as TextView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val userId = users[position]
        holder.text.text = userId
        holder.itemView.setOnClickListener { onClick(userId) }
    }

    override fun getItemCount() = users.size
}
