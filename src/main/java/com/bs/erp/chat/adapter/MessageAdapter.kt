/*
 * The view type is chosen per position by comparing the sender with currentUserId.
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder sets the text in that
 * holder's own view.
 */
package com.bs.erp.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.chat.model.Message
import com.bs.erp.databinding.ItemChatReceivedBinding
import com.bs.erp.databinding.ItemChatSentBinding

/**
 * Shows the caller's list of messages: those from [currentUserId] as sent, the rest as received.
 * The caller changes the list and calls notifyDataSetChanged.
 */
class MessageAdapter(
    private val messages: List<Message>,
    private val currentUserId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class SentHolder(val binding: ItemChatSentBinding) : RecyclerView.ViewHolder(binding.root)

    private class ReceivedHolder(val binding: ItemChatReceivedBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The comparison is exact string equality, so ids that differ only in case count as received.
     */
    override fun getItemViewType(position: Int): Int =
        if (messages[position].senderId == currentUserId) SENT else RECEIVED

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == SENT) {
            SentHolder(ItemChatSentBinding.inflate(inflater, parent, false))
        } else {
            ReceivedHolder(ItemChatReceivedBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The when has no else branch; a holder of any other type stays unbound, and only these two
     * types are ever created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = messages[position].text
        when (holder) {
            is SentHolder -> holder.binding.sentMessage.text = text
            is ReceivedHolder -> holder.binding.receivedMessage.text = text
        }
    }

    override fun getItemCount() = messages.size

    private companion object {
        /**
         * The two values only need to differ. RecyclerView keeps a separate recycle pool per type,
         * so a sent layout is never rebound as a received one.
         */
        const val SENT = 1
        const val RECEIVED = 2
    }
}
