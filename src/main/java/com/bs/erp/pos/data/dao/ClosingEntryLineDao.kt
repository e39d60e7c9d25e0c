/*
 * Holds the debit and credit lines of closing entries, tied to an entry by closingEntryId and to
 * an account by accountId. Lines are read by entry, line, account or account type, and are deleted
 * by entry or by line. The balance query joins each line to accounts and groups per account,
 * giving summed debit and credit next to the account's name, type and currentBalance as
 * AccountBalance rows. Lines whose accountId has no match in accounts drop out of that join.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ClosingEntryLineEntity
import com.bs.erp.pos.data.model.AccountBalance
import kotlinx.coroutines.flow.Flow

@Dao
interface ClosingEntryLineDao {
    @Query("SELECT * FROM closing_entry_lines")
    suspend fun getAllClosingEntryLines(): List<ClosingEntryLineEntity>
    
    /**
     * The lines of one entry, returned in no set order.
     */
    @Query("SELECT * FROM closing_entry_lines WHERE closingEntryId = :closingEntryId")
    suspend fun getClosingEntryLinesByEntryId(closingEntryId: Int): List<ClosingEntryLineEntity>
    
    @Query("SELECT * FROM closing_entry_lines WHERE closingEntryId = :closingEntryId")
    fun getClosingEntryLinesByEntryIdFlow(closingEntryId: Int): Flow<List<ClosingEntryLineEntity>>
    
    /**
     * Returns null when no line has this id.
     */
    @Query("SELECT * FROM closing_entry_lines WHERE lineId = :lineId")
    suspend fun getClosingEntryLineById(lineId: Int): ClosingEntryLineEntity?
    
    @Query("SELECT * FROM closing_entry_lines WHERE accountId = :accountId")
    suspend fun getClosingEntryLinesByAccountId(accountId: Int): List<ClosingEntryLineEntity>
    
    /**
     * Filters on the accountType stored on the line itself, not on the accounts table.
     */
    @Query("SELECT * FROM closing_entry_lines WHERE accountType = :accountType")
    suspend fun getClosingEntryLinesByAccountType(accountType: String): List<ClosingEntryLineEntity>
    
    /**
     * REPLACE overwrites lines whose keys clash with existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(closingEntryLines: List<ClosingEntryLineEntity>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(closingEntryLine: ClosingEntryLineEntity): Long
    
    @Update
    suspend fun update(closingEntryLine: ClosingEntryLineEntity)
    
    @Delete
    suspend fun delete(closingEntryLine: ClosingEntryLineEntity)
    
    /**
     * Clears every line of the entry, for example before its lines are written again.
     */
    @Query("DELETE FROM closing_entry_lines WHERE closingEntryId = :closingEntryId")
    suspend fun deleteClosingEntryLinesByEntryId(closingEntryId: Int)
    
    @Query("DELETE FROM closing_entry_lines WHERE lineId = :lineId")
    suspend fun deleteClosingEntryLine(lineId: Int)
    
    /**
     * Adds up lines from every closing entry for the account, whatever its status, and is null
     * when there are none.
     */
    @Query("SELECT SUM(debitAmount) FROM closing_entry_lines WHERE accountId = :accountId")
    suspend fun getTotalDebitByAccountId(accountId: Int): Double?
    
    @Query("SELECT SUM(creditAmount) FROM closing_entry_lines WHERE accountId = :accountId")
    suspend fun getTotalCreditByAccountId(accountId: Int): Double?
    
    @Query("SELECT clel.accountId, a.accountName, a.accountType, SUM(clel.debitAmount) as totalDebit, SUM(clel.creditAmount) as totalCredit, a.currentBalance FROM closing_entry_lines clel INNER JOIN accounts a ON clel.accountId = a.accountId GROUP BY clel.accountId, a.accountName, a.accountType, a.currentBalance")
    suspend fun getAccountBalancesFromClosingEntries(): List<AccountBalance>
}
