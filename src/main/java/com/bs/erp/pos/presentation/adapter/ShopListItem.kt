/*
 * Pairs a shop with its number of users, which defaults to zero.
 */
package com.bs.erp.pos.presentation.adapter

import com.bs.erp.pos.data.entity.ShopEntity

data class ShopListItem(
    val shop: ShopEntity,
    val userCount: Int = 0
)
