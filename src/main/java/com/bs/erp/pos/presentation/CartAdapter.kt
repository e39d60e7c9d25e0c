/*
 * Shows Product entries as rows inflated from item_cart, each with the product name and price,
 * while ArrayAdapter keeps the list and count.
 */
package com.bs.erp.pos.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.bs.erp.R
import com.bs.erp.pos.model.Product

class CartAdapter(context: Context, private val items: List<Product>) :
    ArrayAdapter<Product>(context, R.layout.item_cart, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_cart, parent, false)

        val item = getItem(position)
        view.findViewById<TextView>(R.id.textViewCartItemName).text = item?.name
        // The first dollar sign is literal text and the second opens the template, so a price of
        // 12.5 shows as $12.5.
        view.findViewById<TextView>(R.id.textViewCartItemPrice).text = "$${item?.price}"

        return view
    }
}
