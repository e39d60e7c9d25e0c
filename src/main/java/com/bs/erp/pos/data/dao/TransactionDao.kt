package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.TransactionEntity

@Dao
interface TransactionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(transaction: TransactionEntity)

    /**
     * BETWEEN on strings compares text. startDate and endDate must use the same sortable format as
     * dateTime, and both ends are inclusive.
     */
    @Query("SELECT * FROM transaction_report_table WHERE dateTime BETWEEN :startDate AND :endDate")
    suspend fun getTransactionsByDateRange(startDate: String, endDate: String): List<TransactionEntity>

    /**
     * The product is matched by productId written as text against barcode1. When nothing matches,
     * the transaction is still returned and productNameOriginal is null.
     */
    @Query("""
        SELECT 
            trt.*, 
            p.name as productNameOriginal
        FROM transaction_report_table trt
        LEFT JOIN products p ON CAST(trt.productId AS TEXT) = p.barcode1
    """)
    suspend fun getAllTransactions(): List<TransactionEntity>
}
