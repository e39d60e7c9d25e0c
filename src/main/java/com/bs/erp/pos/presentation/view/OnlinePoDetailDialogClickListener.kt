/*
 * Forwards each button click from a dialog to onDialogClick, along with the activity, amount and
 * order id captured when the listener was built.
 */
package com.bs.erp.pos.presentation.view

import android.content.DialogInterface

class OnlinePoDetailDialogClickListener(private val activity: OnlinePoActivity, private val amount: Double, private val orderId: Long) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onDialogClick(activity, amount, orderId, dialog, which)
    }
}
