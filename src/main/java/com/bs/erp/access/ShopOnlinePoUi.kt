package com.bs.erp.access

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.bs.erp.R

/**
 * The Online PO option (include_shop_online_po_option) of a shop form. The option can be switched
 * on only when the subscription allows it (AccessManager.canEnableOnlinePo); a new shop starts on
 * when AccessManager.onlinePoAutoEnableOnCreate says so.
 */
object ShopOnlinePoUi {

    fun bind(root: View, current: Boolean?, isNew: Boolean) {
        val checkBox = root.findViewById<CheckBox>(R.id.cb_online_po_enabled) ?: return
        val context = root.context
        val allowed = AccessManager.canEnableOnlinePo(context)
        checkBox.isEnabled = allowed
        checkBox.isChecked = allowed &&
            (current ?: (isNew && AccessManager.onlinePoAutoEnableOnCreate(context)))
        root.findViewById<TextView>(R.id.tv_online_po_hint)?.apply {
            text = "Customers can send purchase orders to this shop online."
            visibility = if (allowed) View.VISIBLE else View.GONE
        }
        root.findViewById<TextView>(R.id.tv_online_po_locked)?.apply {
            text = "Online PO is not included in your subscription package."
            visibility = if (allowed) View.GONE else View.VISIBLE
        }
    }

    fun resolvedEnabled(root: View): Boolean =
        root.findViewById<CheckBox>(R.id.cb_online_po_enabled)?.isChecked == true &&
            AccessManager.canEnableOnlinePo(root.context)
}
