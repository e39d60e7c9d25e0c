/*
 * Stores generated financial statements, keyed by id and tied to a period and a statement type.
 * Each main filter has a one-shot suspend form, and the type and period filters also have a Flow
 * form that re-emits on table changes. Status changes go through a direct UPDATE, while full rows
 * are written with REPLACE inserts or @Update. Period-wide deletes and counts are keyed on
 * periodId.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.FinancialStatementEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FinancialStatementDao {
    
    /**
     * Returns every statement with no order set.
     */
    @Query("SELECT * FROM financial_statements")
    suspend fun getAllFinancialStatements(): List<FinancialStatementEntity>
    
    @Query("SELECT * FROM financial_statements")
    fun getAllFinancialStatementsFlow(): Flow<List<FinancialStatementEntity>>
    
    @Query("SELECT * FROM financial_statements WHERE statementType = :statementType")
    suspend fun getFinancialStatementsByType(statementType: String): List<FinancialStatementEntity>
    
    @Query("SELECT * FROM financial_statements WHERE statementType = :statementType")
    fun getFinancialStatementsByTypeFlow(statementType: String): Flow<List<FinancialStatementEntity>>
    
    /**
     * Returns all statement types for the period.
     */
    @Query("SELECT * FROM financial_statements WHERE periodId = :periodId")
    suspend fun getFinancialStatementsByPeriod(periodId: Int): List<FinancialStatementEntity>
    
    @Query("SELECT * FROM financial_statements WHERE periodId = :periodId")
    fun getFinancialStatementsByPeriodFlow(periodId: Int): Flow<List<FinancialStatementEntity>>
    
    /**
     * The key column is id, so statementId is matched against it.
     */
    @Query("SELECT * FROM financial_statements WHERE id = :statementId")
    suspend fun getFinancialStatementById(statementId: Int): FinancialStatementEntity?
    
    @Query("SELECT * FROM financial_statements WHERE status = :status")
    suspend fun getFinancialStatementsByStatus(status: String): List<FinancialStatementEntity>
    
    /**
     * Expects at most one statement per period and type; if several exist, the first row SQLite
     * returns is used.
     */
    @Query("SELECT * FROM financial_statements WHERE periodId = :periodId AND statementType = :statementType")
    suspend fun getFinancialStatementByPeriodAndType(periodId: Int, statementType: String): FinancialStatementEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(statements: List<FinancialStatementEntity>)
    
    /**
     * REPLACE deletes a clashing row, inserts this one, and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(statement: FinancialStatementEntity): Long
    
    /**
     * Matches on the primary key and does nothing if that row is missing.
     */
    @Update
    suspend fun update(statement: FinancialStatementEntity)
    
    @Delete
    suspend fun delete(statement: FinancialStatementEntity)
    
    /**
     * Writes only status, by id.
     */
    @Query("UPDATE financial_statements SET status = :status WHERE id = :statementId")
    suspend fun updateFinancialStatementStatus(statementId: Int, status: String)
    
    /**
     * Deletes every statement type for the period at once.
     */
    @Query("DELETE FROM financial_statements WHERE periodId = :periodId")
    suspend fun deleteFinancialStatementsByPeriod(periodId: Int)
    
    /**
     * Returns 0 when the period has no statements.
     */
    @Query("SELECT COUNT(*) FROM financial_statements WHERE periodId = :periodId")
    suspend fun getFinancialStatementsCountByPeriod(periodId: Int): Int
    
    /**
     * Both bounds are inclusive. Text is compared as stored, so the formats must match.
     */
    @Query("SELECT * FROM financial_statements WHERE generatedDate >= :startDate AND generatedDate <= :endDate")
    suspend fun getFinancialStatementsByDateRange(startDate: String, endDate: String): List<FinancialStatementEntity>
    
    /**
     * Matches year as an integer.
     */
    @Query("SELECT * FROM financial_statements WHERE year = :year")
    suspend fun getFinancialStatementsByYear(year: Int): List<FinancialStatementEntity>
}
