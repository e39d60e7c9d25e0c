package com.bs.erp.pos.data.response

import com.bs.erp.pos.data.entity.ProductEntity

/**
 * Same shape as BrandResponse: products arrive under key "data".
 */
data class ProductResponse(
    val data: List<ProductEntity>
)
