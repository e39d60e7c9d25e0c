/*
 * Holds one dashboard entry's title, description, icon resource and click action.
 */
package com.bs.erp.pos.setup.model

data class DashboardMenuItem(
    val title: String,
    val description: String,
    val iconResId: Int,
    val onClick: () -> Unit
)
