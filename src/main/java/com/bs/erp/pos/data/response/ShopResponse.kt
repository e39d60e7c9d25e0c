package com.bs.erp.pos.data.response

import com.bs.erp.pos.data.entity.ShopEntity

/**
 * Same shape as BrandResponse: shops arrive under key "data".
 */
data class ShopResponse(
    val data: List<ShopEntity>
)
