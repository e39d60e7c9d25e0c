/*
 * Stores and reads operational cost allocations, rows that tie an allocatedAmount to a shop,
 * product, category and cost type on an allocationDate. Lookups return plain lists with the newest
 * allocationDate first. getAllActiveFlow streams the active rows each time the table changes.
 * There is no delete method; deactivate sets the isActive flag instead. Dates are passed as
 * strings and compared as text.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.OperationalCostAllocationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface OperationalCostAllocationDao {

    /**
     * Both bounds are inclusive text comparisons. A stored value that starts with endDate but has
     * more characters sorts after endDate and is left out, so the stored format must match the
     * bounds.
     */
    @Query(
        "SELECT * FROM operational_cost_allocations WHERE shopId = :shopId AND allocationDate BETWEEN :startDate AND :endDate " +
                "ORDER BY allocationDate DESC"
    )
    suspend fun getByShop(shopId: Int, startDate: String, endDate: String): List<OperationalCostAllocationEntity>

    /**
     * The lookups by shop, product, category, cost type and date range return deactivated rows
     * too. Only getAllActiveFlow and getTotalByCostType filter on isActive.
     */
    @Query(
        "SELECT * FROM operational_cost_allocations WHERE productId = :productId " +
                "ORDER BY allocationDate DESC"
    )
    suspend fun getByProduct(productId: Long): List<OperationalCostAllocationEntity>

    @Query(
        "SELECT * FROM operational_cost_allocations WHERE categoryId = :categoryId " +
                "ORDER BY allocationDate DESC"
    )
    suspend fun getByCategory(categoryId: Long): List<OperationalCostAllocationEntity>

    @Query(
        "SELECT * FROM operational_cost_allocations WHERE costType = :costType " +
                "AND allocationDate BETWEEN :startDate AND :endDate ORDER BY allocationDate DESC"
    )
    suspend fun getByCostType(
        costType: String,
        startDate: String,
        endDate: String
    ): List<OperationalCostAllocationEntity>

    @Query(
        "SELECT * FROM operational_cost_allocations WHERE allocationDate BETWEEN :startDate AND :endDate " +
                "ORDER BY allocationDate DESC"
    )
    suspend fun getByDateRange(
        startDate: String,
        endDate: String
    ): List<OperationalCostAllocationEntity>

    @Insert
    suspend fun insert(allocation: OperationalCostAllocationEntity): Long

    /**
     * Room runs the list insert in one transaction, so a conflict on any row aborts the call and
     * none of the rows are kept.
     */
    @Insert
    suspend fun insertAll(allocations: List<OperationalCostAllocationEntity>)

    /**
     * The row is matched by its primary key. An entity whose key is not in the table changes
     * nothing.
     */
    @Update
    suspend fun update(allocation: OperationalCostAllocationEntity)

    /**
     * Soft delete: the row stays and only drops out of the isActive filters.
     */
    @Query("UPDATE operational_cost_allocations SET isActive = 0 WHERE id = :id")
    suspend fun deactivate(id: Long)

    /**
     * Emits again on every change to the table, so a row disappears from the list as soon as
     * deactivate runs on it.
     */
    @Query("SELECT * FROM operational_cost_allocations WHERE isActive = 1 ORDER BY allocationDate DESC")
    fun getAllActiveFlow(): Flow<List<OperationalCostAllocationEntity>>

    // Cost type aggregation for reports
    @Query(
        "SELECT COALESCE(SUM(allocatedAmount), 0) FROM operational_cost_allocations " +
                "WHERE costType = :costType AND allocationDate BETWEEN :startDate AND :endDate AND isActive = 1"
    )
    /**
     * SUM over no matching rows gives NULL. COALESCE turns that into 0, so the non-null Double
     * return works for an empty range.
     */
    suspend fun getTotalByCostType(costType: String, startDate: String, endDate: String): Double
}
