/*
 * Each page is a bare ImageView created in code, and Glide fills it from the URL at its position.
 * An empty list shows no pages.
 */
package com.bs.erp

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Pages of the onboarding slider (ViewPager2): one full-size image a page, loaded from its URL. */
class ViewPagerAdapter2(private val imageUrls: List<String>) :
    RecyclerView.Adapter<ViewPagerAdapter2.ImageViewHolder>() {

    class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        /**
         * ViewPager2 rejects pages that do not match the parent in both dimensions.
         */
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Glide ties the load to the view, so binding a recycled holder cancels its earlier load.
        Glide.with(holder.imageView).load(imageUrls[position]).into(holder.imageView)
    }

    override fun getItemCount(): Int = imageUrls.size
}
