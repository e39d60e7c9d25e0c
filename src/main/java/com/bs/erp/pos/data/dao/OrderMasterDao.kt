/*
 * Reads and writes order_master, the header rows of orders. Orders are found by id, clientOrderId,
 * orderNumber, a date prefix, a date range and one or more shops. getUnsyncedOrders and
 * getAllOrdersSync do not suspend. Upload bookkeeping uses the synced flag: getUnsyncedOrders
 * reads rows still at 0, and markSyncedByClientIds sets matching rows to 1 by clientOrderId.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.bs.erp.pos.data.entity.OrderMasterEntity

@Dao
interface OrderMasterDao {
    /**
     * Default ABORT on conflict, so a duplicate primary key throws. Returns the new rowId as a
     * Long, while the lookup by id takes an Int.
     */
    @Insert
    suspend fun insert(orderMaster: OrderMasterEntity): Long

    /**
     * This is a prefix match, so a shorter prefix returns every order whose orderDate starts with
     * it. Any '%' or '_' inside date acts as a wildcard.
     */
    @Query("SELECT * FROM order_master WHERE orderDate LIKE :date || '%'")
    suspend fun getOrdersByDate(date: String): List<OrderMasterEntity>


    // Get orders by date range
    @Query("SELECT * FROM order_master WHERE orderDate BETWEEN :startDate AND :endDate ORDER BY orderDate DESC")
    suspend fun getOrdersByDateRange(startDate: String, endDate: String): List<OrderMasterEntity>

    /**
     * Each id in shopIds becomes one bound value in IN. An empty list matches no row, so the
     * result is empty.
     */
    @Query("SELECT * FROM order_master WHERE orderDate BETWEEN :startDate AND :endDate AND shopId IN (:shopIds) ORDER BY orderDate DESC")
    suspend fun getOrdersByDateRangeAndShops(startDate: String, endDate: String, shopIds: List<Int>): List<OrderMasterEntity>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM order_master WHERE id = :orderId LIMIT 1")
    suspend fun getOrderById(orderId: Int): OrderMasterEntity?

    @Query("SELECT * FROM order_master")
    suspend fun getAllOrders(): List<OrderMasterEntity>

    /**
     * Not suspend, so it blocks the calling thread and reads every row in no set order.
     */
    @Query("SELECT * FROM order_master")
    fun getAllOrdersSync(): List<OrderMasterEntity>

    /**
     * Not suspend, and it returns every row with synced = 0, whatever its date or shop.
     */
    @Query("SELECT * FROM order_master WHERE synced = 0")
    fun getUnsyncedOrders(): List<OrderMasterEntity>

    /**
     * Matches on clientOrderId, not orderId. Ids with no matching row are ignored, and an empty
     * list updates nothing.
     */
    @Query("UPDATE order_master SET synced = 1 WHERE clientOrderId IN (:clientOrderIds)")
    fun markSyncedByClientIds(clientOrderIds: List<String>)

    /**
     * Single-shop form of getOrdersByDateRangeAndShops. Both date bounds are inclusive text
     * comparisons, newest first.
     */
    @Query("SELECT * FROM order_master WHERE orderDate BETWEEN :startDate AND :endDate AND shopId = :shopId ORDER BY orderDate DESC")
    suspend fun getOrdersByDateRangeAndShop(startDate: String, endDate: String, shopId: Int): List<OrderMasterEntity>

    /**
     * customerId may be null, but name and phone are written as given. No row count is returned,
     * so an unknown orderId leaves no trace.
     */
    @Query("UPDATE order_master SET customerId = :customerId, customerName = :customerName, customerPhone = :customerPhone WHERE id = :orderId")
    suspend fun updateCustomerFields(orderId: Int, customerId: Int?, customerName: String, customerPhone: String)

    /**
     * LIMIT 1 returns one row even if several share the clientOrderId, or null if none does.
     */
    @Query("SELECT * FROM order_master WHERE clientOrderId = :clientOrderId LIMIT 1")
    suspend fun getByClientOrderId(clientOrderId: String): OrderMasterEntity?

    @Query("SELECT * FROM order_master WHERE orderNumber = :orderNumber LIMIT 1")
    suspend fun getByOrderNumber(orderNumber: String): OrderMasterEntity?
}
