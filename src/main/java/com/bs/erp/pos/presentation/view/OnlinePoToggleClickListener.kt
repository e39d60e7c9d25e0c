/*
 * On each click, calls onToggleClick with the activity, layout, two text views, flag and lists
 * captured at construction, followed by the clicked view.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class OnlinePoToggleClickListener(private val activity: OnlinePoActivity, private val layout: LinearLayout, private val firstText: TextView, private val secondText: TextView, private val flag: Boolean, private val items: List<*>, private val selectedItems: List<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        onToggleClick(activity, layout, firstText, secondText, flag, items, selectedItems, view)
    }
}
