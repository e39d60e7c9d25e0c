/*
 * Writes and reads order detail lines, each tied to a parent order_master row through
 * orderMasterId. The date-range read joins to order_master so it can filter and sort by the
 * parent's orderDate. Detail rows have no date of their own in these queries.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.bs.erp.pos.data.entity.OrderDetailEntity

@Dao
interface OrderDetailDao {
    @Insert
    suspend fun insert(orderDetail: OrderDetailEntity)

    @Insert
    suspend fun insertAll(orderDetails: List<OrderDetailEntity>)

    @Query("SELECT * FROM order_details WHERE orderMasterId = :orderMasterId")
    suspend fun getOrderDetailsByMasterId(orderMasterId: Int): List<OrderDetailEntity>

    // Get orderDetails data by date range; the date is the parent order's orderDate
    @Query("SELECT d.* FROM order_details d INNER JOIN order_master m ON d.orderMasterId = m.id WHERE m.orderDate BETWEEN :startDate AND :endDate ORDER BY m.orderDate DESC")
    suspend fun getOrderDetailsByDateRange(
        startDate: String,
        endDate: String
    ): List<OrderDetailEntity>


    @Query("SELECT * FROM order_details")
    suspend fun getAllOrderDetails(): List<OrderDetailEntity>

    /**
     * Same query as getOrderDetailsByMasterId, but it is not suspend, so it blocks the calling
     * thread. Room refuses it on the main thread unless main-thread queries are allowed.
     */
    @Query("SELECT * FROM order_details WHERE orderMasterId = :orderMasterId")
    fun getOrderDetailsByMasterIdSync(orderMasterId: Int): List<OrderDetailEntity>
}
