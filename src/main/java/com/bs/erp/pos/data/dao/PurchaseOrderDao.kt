/*
 * Reads and writes purchase_orders and their purchase_order_lines, linked by poId, plus one
 * product lookup. Orders are inserted with REPLACE and read by poId, by status and date range, or
 * as a Flow of the whole table. Their status and coastingTotalAmount change through single-column
 * or combined updates. Lines are inserted one at a time, read per poId, and updated singly or in a
 * batch.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseOrderDao {


    /**
     * Returns null when no order has that poId.
     */
    @Query("SELECT * FROM purchase_orders WHERE poId = :poId")
    suspend fun getPurchaseOrder(poId: Long): PurchaseOrderEntity?

    // Query to get pending purchase orders based on criteria (status, date range, etc.)
    @Query("SELECT * FROM purchase_orders WHERE status = :status AND date BETWEEN :startDate AND :endDate")
    suspend fun getPendingPurchaseOrders(status: String, startDate: String, endDate: String): List<PurchaseOrderEntity>


    /**
     * Reads products, not a purchase table.
     */
    @Query("SELECT * FROM products WHERE id = :productId")
    suspend fun getProductById(productId: Long): ProductEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchaseOrder(po: PurchaseOrderEntity): Long

    /**
     * Inclusive text comparison on date. Unlike getPendingPurchaseOrders, every status
     * is returned.
     */
    @Query("SELECT * FROM purchase_orders WHERE date BETWEEN :startDate AND :endDate")
    suspend fun getPurchaseOrdersByDateRange(startDate: String, endDate: String): List<PurchaseOrderEntity>

    /**
     * Emits the whole table again on every change, in no set order.
     */
    @Query("SELECT * FROM purchase_orders")
    fun getAllPurchaseOrders(): Flow<List<PurchaseOrderEntity>>

    /**
     * Changes only status. No row count is returned, so an unknown poId does nothing.
     */
    @Query("UPDATE purchase_orders SET status = :status WHERE poId = :poId")
    suspend fun updatePurchaseOrderStatus(poId: Long, status: String)

    /**
     * REPLACE deletes any line with a conflicting key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchaseOrderLine(line: PurchaseOrderLineEntity)

    /**
     * The line is matched by primary key and all of its columns are written.
     */
    @Update
    suspend fun updatePurchaseOrderLine(line: PurchaseOrderLineEntity)

    /**
     * One statement sets the costing total and the status together.
     */
    @Query(
        "UPDATE purchase_orders SET coastingTotalAmount = :totalAmount, status = :status  WHERE poId = :poId"
    )
    suspend fun updatePurchaseOrderTotal(poId: Long, totalAmount: Double, status: String)

    /**
     * Changes coastingTotalAmount only; status keeps its value.
     */
    @Query(
        "UPDATE purchase_orders SET coastingTotalAmount = :totalAmount WHERE poId = :poId"
    )
    suspend fun updateCoastedOrderTotal(poId: Long, totalAmount: Double)

    /**
     * Every line with this poId, in no set order.
     */
    @Query("SELECT * FROM purchase_order_lines WHERE poId = :poId")
    suspend fun getPurchaseOrderLines(poId: Long): List<PurchaseOrderLineEntity>

    /**
     * Room runs the batch in one transaction. Each line is matched by its key.
     */
    @Update
    suspend fun updatePurchaseOrderLines(lines: List<PurchaseOrderLineEntity>)
}
