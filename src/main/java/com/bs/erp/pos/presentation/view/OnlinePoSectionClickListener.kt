/*
 * Adapts View.OnClickListener to onSectionClick. On each click, every constructor argument is
 * forwarded unchanged, followed by the clicked view.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Both lists are typed List<*>, so their element types are not checked here.
 */
class OnlinePoSectionClickListener(private val layout: LinearLayout, private val activity: OnlinePoActivity, private val flag: Boolean, private val secondLayout: LinearLayout, private val firstText: TextView, private val secondText: TextView, private val items: List<*>, private val selectedItems: List<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        onSectionClick(layout, activity, flag, secondLayout, firstText, secondText, items, selectedItems, view)
    }
}
