/*
 * Reads and writes product_expense_allocations, amounts allocated to a product and linked to an
 * expense and a cost component. Lookups by product, expense or cost component return lists with
 * the newest allocation_date first, inactive rows included. getAllActiveFlow streams only active
 * rows. Rows can be removed with deleteById or kept and switched off with deactivate.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ProductExpenseAllocationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductExpenseAllocationDao {

    /**
     * Every allocation for the product, active or not.
     */
    @Query(
        "SELECT * FROM product_expense_allocations WHERE product_id = :productId " +
                "ORDER BY allocation_date DESC"
    )
    suspend fun getAllocationsByProduct(
        productId: Long
    ): List<ProductExpenseAllocationEntity>

    /**
     * Default ABORT on conflict. Returns the new rowId.
     */
    @Insert
    suspend fun insert(allocation: ProductExpenseAllocationEntity): Long

    /**
     * COALESCE turns the NULL sum of no rows into 0. There is no is_active check, so deactivated
     * allocations still count toward the total. Both date bounds are inclusive text comparisons.
     */
    @Query("SELECT COALESCE(SUM(allocated_amount), 0) FROM product_expense_allocations " + "WHERE product_id = :productId AND allocation_date BETWEEN :startDate AND :endDate")
    suspend fun getTotalAllocatedAmount(
        productId: Long,
        startDate: String,
    endDate: String): Double

    /**
     * Hard delete. The row is gone from every query, including the total.
     */
    @Query("DELETE FROM product_expense_allocations WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Emits again on every change to the table, newest allocation_date first.
     */
    @Query("SELECT * FROM product_expense_allocations WHERE is_active = 1 ORDER BY allocation_date DESC")
    fun getAllActiveFlow(): Flow<List<ProductExpenseAllocationEntity>>

    /**
     * Keeps the row. Only getAllActiveFlow stops showing it; the total still adds it.
     */
    @Query("UPDATE product_expense_allocations SET is_active = 0  WHERE id = :id")
    suspend fun deactivate(id: Long)

    /**
     * Runs in one transaction, so one conflicting row aborts the whole list.
     */
    @Insert
    suspend fun insertAll(allocations: List<ProductExpenseAllocationEntity>)

    /**
     * The row is matched by primary key and all of its columns are overwritten.
     */
    @Update
    suspend fun update(allocation: ProductExpenseAllocationEntity)

    // Get all allocations for a specific expense
    @Query(
        "SELECT * FROM product_expense_allocations WHERE expense_id = :expenseId " +
                "ORDER BY allocation_date DESC"
    )
    /**
     * expenseId is an Int here, while the other ids in this DAO are Long.
     */
    suspend fun getAllocationsByExpense(
        expenseId: Int
    ): List<ProductExpenseAllocationEntity>

    // Get all allocations for a specific cost component
    @Query(
        "SELECT * FROM product_expense_allocations WHERE cost_component_id = :costComponentId " +
                "ORDER BY allocation_date DESC"
    )
    /**
     * Includes inactive rows, newest first.
     */
    suspend fun getAllocationsByCostComponent(
        costComponentId: Long
    ): List<ProductExpenseAllocationEntity>

}
