package com.bs.erp.pos.data.response

import com.bs.erp.pos.data.entity.SupplierEntity

/**
 * Same shape as BrandResponse: suppliers arrive under key "data".
 */
data class SupplierResponse(
    val data: List<SupplierEntity>
)
