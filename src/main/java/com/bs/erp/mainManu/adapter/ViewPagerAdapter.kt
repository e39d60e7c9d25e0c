/*
 * Supplies one ImageView per URL to a ViewPager. instantiateItem builds a center-cropped view,
 * starts a Glide load for that position's URL and adds the view to the container at full size. It
 * returns the view itself as the page key, which isViewFromObject matches by identity and
 * destroyItem removes.
 */
package com.bs.erp.mainManu.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** Pages of the main menu's image slider (ViewPager): one full-size image a page, from its URL. */
class ViewPagerAdapter(private val imageUrls: List<String>) : PagerAdapter() {

    override fun getCount(): Int = imageUrls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        Glide.with(imageView).load(imageUrls[position]).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
