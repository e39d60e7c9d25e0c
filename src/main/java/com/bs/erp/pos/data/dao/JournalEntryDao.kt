/*
 * Stores journal entries, each with an entryNumber, a text date, a status, a type and an optional
 * reference to another record via referenceId and referenceType. Date-range and full reads sort by
 * the date text, newest first. Sample rows are marked with isSampleData = 1, so they can be
 * counted, listed or cleared apart from real entries. Per-day queries match the date text exactly.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.JournalEntryEntity

@Dao
interface JournalEntryDao {
    
    /**
     * REPLACE removes a clashing row before inserting, then returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(journalEntry: JournalEntryEntity): Long
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(journalEntries: List<JournalEntryEntity>)
    
    /**
     * Returns null when no entry has this id.
     */
    @Query("SELECT * FROM journal_entries WHERE entryId = :entryId")
    suspend fun getJournalEntryById(entryId: Int): JournalEntryEntity?
    
    @Query("SELECT * FROM journal_entries WHERE date BETWEEN :startDate AND :endDate ORDER BY date DESC")
    suspend fun getJournalEntriesByDateRange(startDate: String, endDate: String): List<JournalEntryEntity>
    
    /**
     * Both referenceId and referenceType must match, so equal ids from different source types stay
     * apart.
     */
    @Query("SELECT * FROM journal_entries WHERE referenceId = :referenceId AND referenceType = :referenceType")
    suspend fun getJournalEntriesByReference(referenceId: Int, referenceType: String): List<JournalEntryEntity>
    
    /**
     * Descending order on text puts the latest date first only while dates share one sortable
     * format.
     */
    @Query("SELECT * FROM journal_entries ORDER BY date DESC")
    suspend fun getAllJournalEntries(): List<JournalEntryEntity>
    
    @Query("SELECT * FROM journal_entries WHERE isSampleData = 1")
    suspend fun getSampleJournalEntries(): List<JournalEntryEntity>
    
    /**
     * Clears only rows flagged as sample data, and real entries stay.
     */
    @Query("DELETE FROM journal_entries WHERE isSampleData = 1")
    suspend fun deleteSampleJournalEntries()
    
    @Query("DELETE FROM journal_entries WHERE entryId = :entryId")
    suspend fun deleteJournalEntry(entryId: Int)
    
    /**
     * Changes only status, by entryId.
     */
    @Query("UPDATE journal_entries SET status = :status WHERE entryId = :entryId")
    suspend fun updateJournalEntryStatus(entryId: Int, status: String)
    
    /**
     * Exact text match, so the date must be in the same format as the stored dates.
     */
    @Query("SELECT COUNT(*) FROM journal_entries WHERE date = :date")
    suspend fun getJournalEntryCountByDate(date: String): Int
    
    /**
     * Lists the entry numbers already used on that day, in no set order.
     */
    @Query("SELECT entryNumber FROM journal_entries WHERE date = :date")
    suspend fun getEntryNumbersByDate(date: String): List<String>

    /**
     * Like getJournalEntryCountByDate, but it counts only sample rows.
     */
    @Query("SELECT COUNT(*) FROM journal_entries WHERE date = :date AND isSampleData = 1")
    suspend fun getSampleJournalEntryCountByDate(date: String): Int
    
    @Query("SELECT * FROM journal_entries WHERE entryType = :entryType")
    suspend fun getJournalEntriesByType(entryType: String): List<JournalEntryEntity>
}
