/*
 * Wraps the list of brand entities carried in a response's data field.
 */
package com.bs.erp.pos.data.response

import com.bs.erp.pos.data.entity.BrandEntity

data class BrandResponse(
    val data: List<BrandEntity>
)
