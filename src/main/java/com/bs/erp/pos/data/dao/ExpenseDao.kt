/*
 * Reads and totals expenses, limiting most queries to isActive = 1, with the newest expenseDate
 * first. The range queries wrap both the column and the bounds in SQLite's date(), so each side is
 * cut to its calendar day before comparison. The summary queries group the same rows by category
 * or by type and return one total per group.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.ExpenseEntity

@Dao
interface ExpenseDao {
    @Query("SELECT * FROM expenses WHERE isActive = 1 ORDER BY expenseDate DESC")
    suspend fun getAllExpenses(): List<ExpenseEntity>

    @Query("SELECT * FROM expenses WHERE isActive = 1 AND category = :category ORDER BY expenseDate DESC")
    suspend fun getExpensesByCategory(category: String): List<ExpenseEntity>

    @Query("SELECT * FROM expenses WHERE isActive = 1 AND expenseType = :expenseType ORDER BY expenseDate DESC")
    suspend fun getExpensesByType(expenseType: String): List<ExpenseEntity>

    /**
     * Because date() drops the time part, an expense stamped late on the end day still falls
     * inside the range. Text that date() cannot parse yields NULL, so that row matches no range.
     */
    @Query("SELECT * FROM expenses WHERE isActive = 1 AND date(expenseDate) BETWEEN date(:startDate) AND date(:endDate) ORDER BY expenseDate DESC")
    suspend fun getExpensesByDateRange(startDate: String, endDate: String): List<ExpenseEntity>

    /**
     * Returns inactive expenses too, and null when the id is unknown.
     */
    @Query("SELECT * FROM expenses WHERE expenseId = :expenseId")
    suspend fun getExpenseById(expenseId: Int): ExpenseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(expense: ExpenseEntity): Long

    /**
     * REPLACE overwrites every expense whose key clashes with an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(expenses: List<ExpenseEntity>)

    /**
     * Changes only status, and isActive is left as it was.
     */
    @Query("UPDATE expenses SET status = :status WHERE expenseId = :expenseId")
    suspend fun updateExpenseStatus(expenseId: Int, status: String)

    @Query("DELETE FROM expenses WHERE expenseId = :expenseId")
    suspend fun deleteExpense(expenseId: Int)

    /**
     * Null rather than 0 when no active expense falls in the range.
     */
    @Query("SELECT SUM(amount) FROM expenses WHERE isActive = 1 AND date(expenseDate) BETWEEN date(:startDate) AND date(:endDate)")
    suspend fun getTotalExpensesByDateRange(startDate: String, endDate: String): Double?

    @Query("SELECT category, SUM(amount) as total FROM expenses WHERE isActive = 1 AND date(expenseDate) BETWEEN date(:startDate) AND date(:endDate) GROUP BY category")
    suspend fun getExpensesByCategoryAndDateRange(startDate: String, endDate: String): List<ExpenseCategorySummary>

    /**
     * One row per expenseType, and types with no expenses in the range are absent.
     */
    @Query("SELECT expenseType, SUM(amount) as total FROM expenses WHERE isActive = 1 AND date(expenseDate) BETWEEN date(:startDate) AND date(:endDate) GROUP BY expenseType")
    suspend fun getExpensesByTypeAndDateRange(startDate: String, endDate: String): List<ExpenseTypeSummary>
}
