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


    @Query("SELECT * FROM purchase_orders WHERE po_id = :poId")
    suspend fun getPurchaseOrder(poId: Long): PurchaseOrderEntity?

    // Query to get pending purchase orders based on criteria (status, date range, etc.)
    @Query("SELECT * FROM purchase_orders WHERE status = :status AND transaction_date BETWEEN :startDate AND :endDate")
    suspend fun getPendingPurchaseOrders(status: String, startDate: String, endDate: String): List<PurchaseOrderEntity>


    /**
     * Reads product_master, not a purchase table.
     */
    @Query("SELECT * FROM product_master WHERE productId = :productId")
    suspend fun getProductById(productId: Long): ProductEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchaseOrder(po: PurchaseOrderEntity): Long

    /**
     * Inclusive text comparison on transaction_date. Unlike getPendingPurchaseOrders, every status
     * is returned.
     */
    @Query("SELECT * FROM purchase_orders WHERE transaction_date BETWEEN :startDate AND :endDate")
    suspend fun getPurchaseOrdersByDateRange(startDate: String, endDate: String): List<PurchaseOrderEntity>

    @Query("SELECT * FROM purchase_orders")
    fun getAllPurchaseOrders(): Flow<List<PurchaseOrderEntity>>

    @Query("UPDATE purchase_orders SET status = :status WHERE po_id = :poId")
    suspend fun updatePurchaseOrderStatus(poId: Long, status: String)

    /**
     * REPLACE overwrites a line with a clashing key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchaseOrderLine(line: PurchaseOrderLineEntity)

    @Update
    suspend fun updatePurchaseOrderLine(line: PurchaseOrderLineEntity)

    /**
     * One statement sets both columns, and the status argument is written to priceMode.
     */
    @Query(
        "UPDATE purchase_orders SET total_amount = :totalAmount, priceMode = :status  WHERE po_id = :poId"
    )
    suspend fun updatePurchaseOrderTotal(poId: Long, totalAmount: Double, status: String)

    /**
     * Changes total_amount only. priceMode and status keep their values.
     */
    @Query(
        "UPDATE purchase_orders SET total_amount = :totalAmount WHERE po_id = :poId"
    )
    suspend fun updateCoastedOrderTotal(poId: Long, totalAmount: Double)

    @Query("SELECT * FROM pack_sal_purchase_order_line WHERE po_id = :poId")
    suspend fun getPurchaseOrderLines(poId: Long): List<PurchaseOrderLineEntity>

    /**
     * Rows are matched by primary key in one transaction. Lines with no stored row are skipped.
     */
    @Update
    suspend fun updatePurchaseOrderLines(lines: List<PurchaseOrderLineEntity>)
}
