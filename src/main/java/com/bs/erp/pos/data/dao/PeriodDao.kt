/*
 * Reads and writes acc_periods, accounting periods that have a start and end date, a year and
 * month, a type, a status and an is_current flag. Periods are found by a date inside them, or by
 * id, year, month, type or status. The current period is kept by two statements.
 * clearCurrentPeriod sets is_current to 0 on every row, and setCurrentPeriod sets it to 1 on one
 * row. Called in that order, they leave exactly one current period.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.PeriodEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PeriodDao {

    /**
     * BETWEEN is turned around here: the given date must lie within a row's start_date and
     * end_date, both inclusive, by text comparison. If periods overlap, LIMIT 1 returns one of
     * them with no ORDER BY deciding which.
     */
    @Query("""
        SELECT * FROM acc_periods 
        WHERE :date BETWEEN start_date AND end_date 
        LIMIT 1
    """)
    suspend fun getPeriodByDate(date: String): PeriodEntity?

    @Query("SELECT * FROM acc_periods WHERE is_current = 1 LIMIT 1")
    suspend fun getCurrentPeriod(): PeriodEntity?

    @Query("SELECT * FROM acc_periods ORDER BY start_date DESC")
    suspend fun getAllPeriods(): List<PeriodEntity>

    /**
     * Same query as getAllPeriods, but as a Flow that emits again whenever acc_periods changes.
     */
    @Query("SELECT * FROM acc_periods ORDER BY start_date DESC")
    fun getAllPeriodsFlow(): Flow<List<PeriodEntity>>

    @Query("SELECT * FROM acc_periods WHERE period_id = :periodId")
    suspend fun getPeriodById(periodId: Int): PeriodEntity?

    @Query("SELECT * FROM acc_periods WHERE period_year = :year ORDER BY period_month")
    suspend fun getPeriodsByYear(year: Int): List<PeriodEntity>

    /**
     * Newest start_date first. The type is matched exactly, so case must agree.
     */
    @Query("SELECT * FROM acc_periods WHERE period_type = :periodType ORDER BY start_date DESC")
    suspend fun getPeriodsByType(periodType: String): List<PeriodEntity>

    @Query("SELECT * FROM acc_periods WHERE period_status = :status ORDER BY start_date DESC")
    suspend fun getPeriodsByStatus(status: String): List<PeriodEntity>

    /**
     * The default of 12 is a Kotlin default argument that Room binds as the LIMIT. Rows come back
     * with the newest end_date first.
     */
    @Query("SELECT * FROM acc_periods WHERE period_status = 'closed' ORDER BY end_date DESC LIMIT :limit")
    suspend fun getRecentClosedPeriods(limit: Int = 12): List<PeriodEntity>

    /**
     * Returns null when that year and month have no row.
     */
    @Query("SELECT * FROM acc_periods WHERE period_year = :year AND period_month = :month LIMIT 1")
    suspend fun getPeriodByYearMonth(year: Int, month: Int): PeriodEntity?

    @Query("SELECT COUNT(*) FROM acc_periods WHERE period_status = 'closed'")
    suspend fun getClosedPeriodsCount(): Int

    /**
     * Takes no id and clears the flag on every row. Until setCurrentPeriod runs, no period is
     * current.
     */
    @Query("UPDATE acc_periods SET is_current = 0")
    suspend fun clearCurrentPeriod()

    /**
     * REPLACE deletes any row with a conflicting key and inserts the new one, so an existing
     * period_id is overwritten in full. Returns the rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(period: PeriodEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(periods: List<PeriodEntity>)

    /**
     * The row is matched by primary key, and all of its columns are written from the entity.
     */
    @Update
    suspend fun update(period: PeriodEntity)

    /**
     * Changes only period_status. is_current and the dates stay as they are.
     */
    @Query("UPDATE acc_periods SET period_status = :status WHERE period_id = :periodId")
    suspend fun updatePeriodStatus(periodId: Int, status: String)

    /**
     * Does not clear other rows. Without clearCurrentPeriod first, several rows can hold
     * is_current = 1, and getCurrentPeriod then returns one of them.
     */
    @Query("UPDATE acc_periods SET is_current = 1 WHERE period_id = :periodId")
    suspend fun setCurrentPeriod(periodId: Int)

    /**
     * The row is matched by the primary key of the entity passed in. Other fields play no part.
     */
    @Delete
    suspend fun delete(period: PeriodEntity)
}
