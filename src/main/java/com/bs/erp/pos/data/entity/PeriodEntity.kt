package com.bs.erp.pos.data.entity

/**
 * Timestamps default to construction time in epoch milliseconds; copy() keeps the old updatedAt
 * unless a new one is passed.
 */
data class PeriodEntity(
    val id: Int = 0,
    val periodName: String,
    val startDate: String,
    val endDate: String,
    val year: Int,
    val month: Int,
    val quarter: Int,
    val periodType: String,
    val status: String,
    val isCurrentPeriod: Boolean = false,
    val closedBy: Int? = null,
    val closedAt: Long? = null,
    val closingNotes: String? = null,
    val shopId: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
