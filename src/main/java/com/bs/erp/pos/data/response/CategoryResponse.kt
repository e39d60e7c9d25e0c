/*
 * Wraps the list of category entities carried in a response's data field.
 */
package com.bs.erp.pos.data.response

import com.bs.erp.pos.data.entity.CategoryEntity

data class CategoryResponse(
    val data: List<CategoryEntity>
)
