package com.bs.erp.pos.sales

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.pos.products.ProductsFlow.type
import com.bs.erp.pos.products.ProductsTour

/** Customer Management (Sales & POS → Customer Management) as a cashier uses it. */
object CustomerFlow {

    /** From the Sales & POS menu. */
    fun open(pos: PosMainActivity) {
        ProductsFlow.tap(pos, "Customer Management", R.id.rvSalesPos)
        AppDriver.waitUntil { pos.findViewById<TextView>(R.id.filter_count)?.text?.endsWith("customers") == true }
    }

    fun count(pos: PosMainActivity) = pos.findViewById<TextView>(R.id.filter_count).text.toString()

    fun add(pos: PosMainActivity, name: String, phone: String, barcode: String) {
        pos.findViewById<android.view.View>(R.id.fab_add_customer).performClick()
        ProductsFlow.dialog().apply {
            type(R.id.customer_name_input, name)
            type(R.id.phone_input, phone)
            type(R.id.barcode_input, barcode)
            findViewById<android.view.View>(R.id.save_customer_button)!!.performClick()
        }
        AppDriver.waitUntil { true }
    }

    /** Types [text] into the search box and taps the first row found: the customer's details. */
    fun lookUp(pos: PosMainActivity, text: String) {
        pos.findViewById<EditText>(R.id.search_input).setText(text)
        AppDriver.waitUntil { count(pos).startsWith("1 of") }
        ProductsTour.row(pos, R.id.customer_list, 0).performClick()
        AppDriver.waitUntil { ProductsFlow.dialog().findViewById<TextView>(android.R.id.message)?.text?.contains(text) == true }
    }

    /** From the details dialog: Edit, a new name, Save. */
    fun rename(name: String) {
        ProductsFlow.dialog().press(DialogInterface.BUTTON_POSITIVE)
        ProductsFlow.dialog().apply {
            type(R.id.customer_name_input, name)
            findViewById<android.view.View>(R.id.save_customer_button)!!.performClick()
        }
        AppDriver.waitUntil { true }
    }

    /** From the details dialog: Delete, and confirmed. */
    fun delete() {
        ProductsFlow.dialog().press(DialogInterface.BUTTON_NEUTRAL)
        ProductsFlow.dialog().press(DialogInterface.BUTTON_POSITIVE)
    }
}
