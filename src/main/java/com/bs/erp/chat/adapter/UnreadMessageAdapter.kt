package com.bs.erp.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.chat.model.UnreadMessage

/**
 * Shows the caller's list of unread messages (sender and text); a tap hands back the message id.
 * The caller changes the list and calls notifyDataSetChanged.
 */
class UnreadMessageAdapter(
    private val messages: List<UnreadMessage>,
    private val onClick: (messageId: String) -> Unit
) : RecyclerView.Adapter<UnreadMessageAdapter.Holder>() {

    class Holder(root: View) : RecyclerView.ViewHolder(root) {
        val sender: TextView = root.findViewById(android.R.id.text1)
        val text: TextView = root.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val msg = messages[position]
        holder.sender.text = msg.senderId
        holder.text.text = msg.text
        holder.itemView.setOnClickListener { onClick(msg.messageId) }
    }

    override fun getItemCount() = messages.size
}
