/*
 * Reads and writes the accounts table through Room suspend queries, and most lookups return only
 * rows with isActive = 1. The lookups by id or code and the direct updates ignore isActive, so
 * they also reach deactivated accounts. currentBalance holds a value the caller has already
 * computed, which updateAccount or updateAccountBalance writes. The aggregate queries then add up
 * that column per account type.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.AccountEntity

@Dao
interface AccountDao {
    /**
     * Sorts by type first and then by name within each type, so accounts of one type come out next
     * to each other.
     */
    @Query("SELECT * FROM accounts WHERE isActive = 1 ORDER BY accountType, accountName")
    suspend fun getAllAccounts(): List<AccountEntity>

    @Query("SELECT * FROM accounts WHERE isActive = 1 AND accountType = :accountType ORDER BY accountName")
    suspend fun getAccountsByType(accountType: String): List<AccountEntity>

    @Query("SELECT * FROM accounts WHERE isActive = 1 AND accountSubType = :accountSubType ORDER BY accountName")
    suspend fun getAccountsBySubType(accountSubType: String): List<AccountEntity>

    /**
     * Returns null when no row has this id, and an inactive account is still returned.
     */
    @Query("SELECT * FROM accounts WHERE accountId = :accountId")
    suspend fun getAccountById(accountId: Int): AccountEntity?

    @Query("SELECT * FROM accounts WHERE accountCode = :accountCode")
    suspend fun getAccountByCode(accountCode: String): AccountEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccount(account: AccountEntity): Long

    /**
     * With REPLACE, a row that clashes on key or a unique value is deleted and the new row is
     * written in its place, so nothing from the old row survives.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(accounts: List<AccountEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(account: AccountEntity): Long

    /**
     * Overwrites every listed column in one statement, so the caller must pass the current value
     * of any field it does not mean to change.
     */
    @Query("UPDATE accounts SET accountName = :accountName, accountType = :accountType, accountSubType = :accountSubType, accountCode = :accountCode, description = :description, openingBalance = :openingBalance, currentBalance = :currentBalance, isActive = :isActive, updatedAt = :updatedAt WHERE accountId = :id")
    suspend fun updateAccount(id: Int, accountName: String, accountType: String, accountSubType: String, accountCode: String, description: String?, openingBalance: Double, currentBalance: Double, isActive: Boolean, updatedAt: Long)

    /**
     * Sets only currentBalance and leaves updatedAt unchanged.
     */
    @Query("UPDATE accounts SET currentBalance = :balance WHERE accountId = :accountId")
    suspend fun updateAccountBalance(accountId: Int, balance: Double)

    @Query("UPDATE accounts SET isActive = :isActive WHERE accountId = :accountId")
    suspend fun updateAccountStatus(accountId: Int, isActive: Boolean)

    @Query("DELETE FROM accounts WHERE accountId = :accountId")
    suspend fun deleteAccount(accountId: Int)

    /**
     * SUM over no matching rows gives SQL NULL, so the result is null rather than 0 when a type
     * has no active accounts.
     */
    @Query("SELECT SUM(currentBalance) FROM accounts WHERE accountType = :accountType AND isActive = 1")
    suspend fun getTotalBalanceByAccountType(accountType: String): Double?

    @Query("SELECT accountType, SUM(currentBalance) as total FROM accounts WHERE isActive = 1 GROUP BY accountType")
    suspend fun getAccountTypeSummary(): List<AccountTypeSummary>

    @Query("SELECT * FROM accounts WHERE parentAccountId = :parentAccountId AND isActive = 1")
    suspend fun getChildAccounts(parentAccountId: Int): List<AccountEntity>

    @Query("SELECT * FROM accounts WHERE isActive = 1")
    suspend fun getActiveAccounts(): List<AccountEntity>
}
