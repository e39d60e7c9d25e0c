/*
 * Lists share targets by name, each with an icon chosen from that name, and passes the tapped name
 * back to the caller. The list is fixed at construction.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import java.util.Locale

class ShareAppAdapter(
    private val apps: List<String>,
    private val onAppClick: (String) -> Unit
) : RecyclerView.Adapter<ShareAppAdapter.ShareAppViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareAppViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_app, parent, false)
        return ShareAppViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareAppViewHolder, position: Int) {
        val app = apps[position]
        holder.appName.text = app
        // Lowercasing with Locale.ROOT makes the match case-insensitive without locale-specific
        // case rules; "Gmail" gets the gmail icon, and any unlisted name such as "SMS" gets the
        // generic share icon.
        holder.appIcon.setImageResource(
            when (app.lowercase(Locale.ROOT)) {
                "whatsapp" -> R.drawable.ic_whatsapp
                "whatsapp business" -> R.drawable.ic_whatsapp
                "gmail" -> R.drawable.ic_gmail
                "outlook" -> R.drawable.ic_outlook
                "facebook messenger" -> R.drawable.ic_messenger
                "imo" -> R.drawable.ic_imo
                "viber" -> R.drawable.ic_viber
                "telegram" -> R.drawable.ic_telegram
                else -> R.drawable.ic_share
            }
        )
        // A tap anywhere on the row passes the name as given, not its lowercased form.
        holder.itemView.setOnClickListener { onAppClick(app) }
    }

    override fun getItemCount(): Int = apps.size

    class ShareAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appIcon: ImageView = itemView.findViewById(R.id.app_icon)
        val appName: TextView = itemView.findViewById(R.id.app_name)
    }
}
