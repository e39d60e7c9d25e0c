/*
 * Shows shops in a RecyclerView, one item_shop row per shop, and sends edit, delete and more taps
 * back through the three callbacks given to the constructor. The adapter owns a mutable list of
 * ShopListItem entries, each a shop paired with its user count. submitList and
 * submitListWithCounts replace that list in full and redraw every row. updateShop and removeShop
 * change a single entry, found by shop id, and notify only its position. Tapping the row itself
 * calls the same callback as the edit button.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.util.LoyaltyCalculator
import com.google.android.material.button.MaterialButton

class ShopAdapter(
    private val onEditClick: (ShopEntity) -> Unit,
    private val onDeleteClick: (ShopEntity) -> Unit,
    private val onMoreClick: (ShopEntity) -> Unit
) : RecyclerView.Adapter<ShopAdapter.ShopViewHolder>() {

    /**
     * Backing list for onBindViewHolder and getItemCount; every change to it must be followed by a
     * notify call so the RecyclerView stays in step.
     */
    private val items = mutableListOf<ShopListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop, parent, false)
        return ShopViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShopViewHolder, position: Int) {
        val item = items[position]
        val shop = item.shop

        // Set shop data
        holder.shopName.text = shop.name
        // A null address is shown as "No address".
        holder.shopAddress.text = shop.address ?: "No address"
        // A blank or whitespace-only type falls back to "RETAIL".
        holder.shopType.text = if (shop.type.isNotBlank()) shop.type else "RETAIL"
        holder.shopStatus.text = "ACTIVE" // Default status
        // Only a count of exactly 1 is singular, so 0 reads "0 users".
        holder.usersCount.text = if (item.userCount == 1) "1 user" else "${item.userCount} users"
        holder.shopLoyalty.text = if (shop.loyaltyEnabled == 1) {
            // Loyalty counts as on only when loyaltyEnabled equals 1. For example, earn points 1
            // and earn amount 100 read "1.00 pts / 100.00", followed by both redeem blocks as
            // LoyaltyCalculator formats them.
            val pts      = "%.2f".format(shop.loyaltyEarnPoints)
            val perValue = "%.2f".format(shop.loyaltyEarnAmount)
            "Loyalty: Enabled ($pts pts / $perValue; redeem ${LoyaltyCalculator.formatRedeemBlock(shop.loyaltyRedeemSmall)}/${LoyaltyCalculator.formatRedeemBlock(shop.loyaltyRedeemLarge)})"
        } else {
            "Loyalty: Off"
        }

        // Set status color
        holder.shopStatus.setTextColor(holder.itemView.context.getColor(R.color.green))

        // Set click listeners
        holder.btnEdit.setOnClickListener { onEditClick(shop) }
        // Listeners are set again on every bind, so a recycled holder reports the shop now at its
        // position, not the one it showed before.
        holder.btnDelete.setOnClickListener { onDeleteClick(shop) }
        holder.btnMore.setOnClickListener { onMoreClick(shop) }

        // Set item click listener
        holder.itemView.setOnClickListener { onEditClick(shop) }
    }

    override fun getItemCount(): Int = items.size

    // Converts shops to shop items with zero users
    fun submitList(newShops: List<ShopEntity>) {
        // Every shop starts with a user count of 0; submitListWithCounts is the entry point when
        // real counts are known.
        val shopItems = newShops.map { ShopListItem(shop = it, userCount = 0) }
        submitListWithCounts(shopItems)
    }

    // Submits shop items with user counts
    fun submitListWithCounts(newItems: List<ShopListItem>) {
        // The list is cleared and refilled in place, so the caller's list object is not kept, and
        // notifyDataSetChanged redraws all rows.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateShop(shop: ShopEntity, userCount: Int? = null) {
        // Rows are matched by id, not by equality, so an edited copy of a shop still finds its
        // row; if ids repeat, the first match wins.
        val position = items.indexOfFirst { it.shop.id == shop.id }
        // A shop whose id is not in the list is ignored, and no row is added.
        if (position != -1) {
            // Passing null keeps the row's existing count, for example when only the shop's
            // details were edited.
            val currentUserCount = userCount ?: items[position].userCount
            items[position] = ShopListItem(shop = shop, userCount = currentUserCount)
            notifyItemChanged(position)
        }
    }

    fun removeShop(shop: ShopEntity) {
        val position = items.indexOfFirst { it.shop.id == shop.id }
        if (position != -1) {
            items.removeAt(position)
            // Only this one position is notified, so the other rows are not rebound.
            notifyItemRemoved(position)
        }
    }

    /**
     * Each view is looked up once, when the holder is created, so binds do not repeat
     * findViewById; the layout must contain all nine ids.
     */
    class ShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shopName: TextView = itemView.findViewById(R.id.shop_name)
        val shopAddress: TextView = itemView.findViewById(R.id.shop_address)
        val shopType: TextView = itemView.findViewById(R.id.shop_type)
        val shopStatus: TextView = itemView.findViewById(R.id.shop_status)
        val usersCount: TextView = itemView.findViewById(R.id.users_count)
        val btnEdit: MaterialButton = itemView.findViewById(R.id.btn_edit)
        val btnDelete: MaterialButton = itemView.findViewById(R.id.btn_delete)
        val btnMore: ImageButton = itemView.findViewById(R.id.btn_more)
        val shopLoyalty: TextView = itemView.findViewById(R.id.shop_loyalty)
    }
}
