/*
 * Stores the lines of journal entries, tied to an entry by journalEntryId and to an account by
 * accountId and accountCode. Lines are read or deleted per entry or per line. Per-account figures
 * come from SUM queries, either one account at a time or for all accounts at once through
 * getAccountBalances.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
import com.bs.erp.pos.data.model.AccountBalance

@Dao
interface JournalEntryLineDao {
    
    /**
     * REPLACE overwrites a clashing line and returns the row id that was written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(journalEntryLine: JournalEntryLineEntity): Long
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(journalEntryLines: List<JournalEntryLineEntity>)
    
    /**
     * The entry's lines in no set order, or an empty list.
     */
    @Query("SELECT * FROM journal_entry_lines WHERE journalEntryId = :journalEntryId")
    suspend fun getJournalEntryLinesByEntryId(journalEntryId: Int): List<JournalEntryLineEntity>
    
    /**
     * Returns null when no line has this id.
     */
    @Query("SELECT * FROM journal_entry_lines WHERE lineId = :lineId")
    suspend fun getJournalEntryLineById(lineId: Int): JournalEntryLineEntity?
    
    @Query("SELECT * FROM journal_entry_lines WHERE accountId = :accountId")
    suspend fun getJournalEntryLinesByAccountId(accountId: Int): List<JournalEntryLineEntity>
    
    /**
     * One row per account, ordered by account code. Lines from every entry count, whatever its
     * status. Column names map onto AccountBalance fields.
     */
    @Query("SELECT accountId, SUM(debitAmount) as totalDebit, SUM(creditAmount) as totalCredit FROM journal_entry_lines GROUP BY accountId, accountCode ORDER BY accountCode")
    suspend fun getAccountBalances(): List<AccountBalance>
    
    /**
     * Removes all lines of one entry, for example before its lines are written again.
     */
    @Query("DELETE FROM journal_entry_lines WHERE journalEntryId = :journalEntryId")
    suspend fun deleteJournalEntryLinesByEntryId(journalEntryId: Int)
    
    @Query("DELETE FROM journal_entry_lines WHERE lineId = :lineId")
    suspend fun deleteJournalEntryLine(lineId: Int)
    
    /**
     * Adds up lines from every entry for the account, and is null when the account has no lines.
     */
    @Query("SELECT SUM(debitAmount) FROM journal_entry_lines WHERE accountId = :accountId")
    suspend fun getTotalDebitByAccountId(accountId: Int): Double?
    
    @Query("SELECT SUM(creditAmount) FROM journal_entry_lines WHERE accountId = :accountId")
    suspend fun getTotalCreditByAccountId(accountId: Int): Double?
}
