/*
 * Shows menu tiles in a RecyclerView grid, either every menu or just the first six depending on
 * isExpanded. setMenus and toggleExpand both rebuild visibleMenus and redraw the whole list, while
 * getItemCount and onBindViewHolder read only visibleMenus. Each bound tile sets its title, picks
 * an icon source by menu id and forwards taps to the OnClickListener given at construction.
 */
package com.bs.erp.mainManu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.extension.loadMenuIcon
import com.bs.erp.databinding.RowMainMenuBinding
import com.bs.erp.mainManu.model.entities.MainMenu
import com.bumptech.glide.Glide
import timber.log.Timber

class MainMenuGridViewAdapter(private val onClickListener: OnClickListener) : RecyclerView.Adapter<MainMenuGridViewAdapter.Holder>() {

    private var mainMenus: List<MainMenu> = emptyList()
    /**
     * Subset of mainMenus actually handed to the RecyclerView; positions passed to
     * onBindViewHolder index into this list.
     */
    private var visibleMenus: List<MainMenu> = emptyList()

    /**
     * Assigning this directly does not change visibleMenus until setMenus or toggleExpand next
     * runs.
     */
    var isExpanded: Boolean = false

    fun setMenus(mainMenus: List<MainMenu>) {
        // Sorting builds a new list, so the caller's list keeps its order; for oseq values 3, 1, 2
        // the menus show as 1, 2, 3.
        this.mainMenus = mainMenus.sortedBy { it.oseq }
        updateVisibleMenus()
    }

    // Collapsed view shows only the first six menus
    private fun updateVisibleMenus() {
        visibleMenus = if (isExpanded) mainMenus else mainMenus.take(6)
        // A full refresh is used because the list can shrink or grow by any amount, for example
        // from ten items to six.
        notifyDataSetChanged()
    }

    inner class Holder(val binding: RowMainMenuBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = RowMainMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mainMenu = visibleMenus[position]

        holder.binding.gridMainMenuText.text = mainMenu.title?.trim()
        holder.binding.gridMainMenuImage.loadMenuIcon(mainMenu.id)

        val context = holder.itemView.context

        // MyShop loads iconUrl with the shopping drawable as fallback, MY_EARNINGS always uses a
        // bundled drawable, and any other id loads iconUrl showing car_rental while loading and
        // shopping on error.
        when (mainMenu.id) {
            MainMenu.MyShop -> {
                Glide.with(context)
                    .load(mainMenu.iconUrl)
                    .placeholder(R.drawable.shopping)
                    .error(R.drawable.shopping)
                    .into(holder.binding.gridMainMenuImage)
            }
            MainMenu.MY_EARNINGS -> holder.binding.gridMainMenuImage.setImageResource(R.drawable.ic_my_earnings)
            else -> {
                val imageUrl = mainMenu.iconUrl
                Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.car_rental)
                    .error(R.drawable.shopping)
                    .into(holder.binding.gridMainMenuImage)
            }
        }

        // The listener is reset on every bind, so a recycled view reports the menu it currently
        // shows.
        holder.itemView.setOnClickListener {
            onClickListener.onClick(mainMenu)
        }

        Timber.d("Test %s", mainMenu.title?.trim() ?: "No title available")
    }

    override fun getItemCount(): Int = visibleMenus.size

    fun interface OnClickListener {
        fun onClick(mainMenu: MainMenu)
    }

    fun toggleExpand() {
        isExpanded = !isExpanded
        updateVisibleMenus()
    }
}
