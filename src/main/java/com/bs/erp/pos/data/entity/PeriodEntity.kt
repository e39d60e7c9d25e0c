/*
 * Maps one accounting period to a Room row, holding its string date range, year, month, quarter,
 * type, status and optional closing and shop fields.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns period_id on insert when id is 0; both timestamps are set when the object is
 * created, not by the database.
 */
@Entity(tableName = "acc_periods")
data class PeriodEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "period_id") val id: Int = 0,
    val periodName: String,
    @ColumnInfo(name = "start_date") val startDate: String,
    @ColumnInfo(name = "end_date") val endDate: String,
    @ColumnInfo(name = "period_year") val year: Int,
    @ColumnInfo(name = "period_month") val month: Int,
    val quarter: Int,
    @ColumnInfo(name = "period_type") val periodType: String,
    @ColumnInfo(name = "period_status") val status: String,
    @ColumnInfo(name = "is_current") val isCurrentPeriod: Boolean = false,
    val closedBy: Int? = null,
    val closedAt: Long? = null,
    val closingNotes: String? = null,
    val shopId: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
