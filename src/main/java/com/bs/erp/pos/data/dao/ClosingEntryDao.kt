/*
 * Stores closing entries per accounting period, each carrying a type, a status, and total debit
 * and credit figures. Period-level reads and the period totals are keyed on periodId. The two SUM
 * queries count only entries with status 'Posted', so drafts do not affect them. No read sets an
 * order, so rows come back in whatever order SQLite produces.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ClosingEntryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClosingEntryDao {
    /**
     * Returns every entry of every period and status.
     */
    @Query("SELECT * FROM closing_entries")
    suspend fun getAllClosingEntries(): List<ClosingEntryEntity>
    
    @Query("SELECT * FROM closing_entries")
    fun getAllClosingEntriesFlow(): Flow<List<ClosingEntryEntity>>
    
    @Query("SELECT * FROM closing_entries WHERE periodId = :periodId")
    suspend fun getClosingEntriesByPeriod(periodId: Int): List<ClosingEntryEntity>
    
    /**
     * Re-emits the period's entries whenever closing_entries changes.
     */
    @Query("SELECT * FROM closing_entries WHERE periodId = :periodId")
    fun getClosingEntriesByPeriodFlow(periodId: Int): Flow<List<ClosingEntryEntity>>
    
    @Query("SELECT * FROM closing_entries WHERE entryId = :entryId")
    suspend fun getClosingEntryById(entryId: Int): ClosingEntryEntity?
    
    @Query("SELECT * FROM closing_entries WHERE status = :status")
    suspend fun getClosingEntriesByStatus(status: String): List<ClosingEntryEntity>
    
    /**
     * Matches entryType exactly, across all periods.
     */
    @Query("SELECT * FROM closing_entries WHERE entryType = :entryType")
    suspend fun getClosingEntriesByType(entryType: String): List<ClosingEntryEntity>
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(closingEntries: List<ClosingEntryEntity>)
    
    /**
     * REPLACE deletes a clashing row and inserts this one, then returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(closingEntry: ClosingEntryEntity): Long
    
    @Update
    suspend fun update(closingEntry: ClosingEntryEntity)
    
    @Delete
    suspend fun delete(closingEntry: ClosingEntryEntity)
    
    /**
     * Changes only status, and other columns keep their values.
     */
    @Query("UPDATE closing_entries SET status = :status WHERE entryId = :entryId")
    suspend fun updateClosingEntryStatus(entryId: Int, status: String)
    
    /**
     * Removes all of the period's entries from this table in one statement.
     */
    @Query("DELETE FROM closing_entries WHERE periodId = :periodId")
    suspend fun deleteClosingEntriesByPeriod(periodId: Int)
    
    /**
     * Returns 0 for a period with no entries.
     */
    @Query("SELECT COUNT(*) FROM closing_entries WHERE periodId = :periodId")
    suspend fun getClosingEntriesCountByPeriod(periodId: Int): Int
    
    /**
     * Null when the period has no posted entries, since SUM over no rows is NULL.
     */
    @Query("SELECT SUM(totalDebit) FROM closing_entries WHERE periodId = :periodId AND status = 'Posted'")
    suspend fun getTotalDebitByPeriod(periodId: Int): Double?
    
    @Query("SELECT SUM(totalCredit) FROM closing_entries WHERE periodId = :periodId AND status = 'Posted'")
    suspend fun getTotalCreditByPeriod(periodId: Int): Double?
    
    @Query("SELECT * FROM closing_entries WHERE periodId = :periodId AND entryType = :entryType")
    suspend fun getClosingEntryByPeriodAndType(periodId: Int, entryType: String): ClosingEntryEntity?
}
