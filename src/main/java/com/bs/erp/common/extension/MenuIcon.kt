/*
 * Maps a main-menu id to a bundled drawable in a single when expression. Some ids share an icon:
 * PRINT, QR and MQR share one, and REPORT and DASHBOARD share another. Any id not listed falls
 * back to the generic shopping drawable, so the call always sets an image.
 */
package com.bs.erp.common.extension

import android.widget.ImageView
import com.bs.erp.R
import com.bs.erp.mainManu.model.entities.MainMenu

/**
 * Shows the bundled icon for a main-menu id, so a tile has an icon before (or without) its
 * server icon.
 */
fun ImageView.loadMenuIcon(menuId: Int) {
    // setImageResource replaces whatever drawable the view already holds.
    setImageResource(
        when (menuId) {
            MainMenu.DATA_SYNC -> R.drawable.ic_menu_download
            MainMenu.MyShop -> R.drawable.ic_sales_pos
            MainMenu.ATTENDANCE -> R.drawable.car_rental
            MainMenu.LOCAL_MARKET -> R.drawable.shopping_cart
            MainMenu.PRINT, MainMenu.QR, MainMenu.MQR -> R.drawable.ic_qr_code
            MainMenu.REPORT, MainMenu.DASHBOARD -> R.drawable.ic_report
            MainMenu.INVENTORY -> R.drawable.ic_inventory
            MainMenu.BRAND_MANAGEMENT -> R.drawable.ic_brand
            MainMenu.CATEGORY_MANAGEMENT -> R.drawable.ic_category
            MainMenu.FINANCIAL_STATEMENT -> R.drawable.ic_financial_management
            MainMenu.STOCK_REPORT -> R.drawable.ic_stock
            MainMenu.LOG_OUT -> R.drawable.ic_person_white
            MainMenu.MY_EARNINGS -> R.drawable.ic_my_earnings
            else -> R.drawable.shopping
        }
    )
}
