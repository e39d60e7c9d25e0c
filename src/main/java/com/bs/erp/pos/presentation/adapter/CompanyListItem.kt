package com.bs.erp.pos.presentation.adapter

import com.bs.erp.pos.data.entity.CompanyEntity

/**
 * Lightweight DTO consumed by [CompanyAdapter] so the list can display
 * related counts (shops / users) alongside the company itself.
 */
data class CompanyListItem(
    val company: CompanyEntity,
    val shopCount: Int = 0,
    val userCount: Int = 0
)
