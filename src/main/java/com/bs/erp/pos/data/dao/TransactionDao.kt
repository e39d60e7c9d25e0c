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
     * date, and both ends are inclusive.
     */
    @Query("SELECT * FROM transactions WHERE date BETWEEN :startDate AND :endDate")
    suspend fun getTransactionsByDateRange(startDate: String, endDate: String): List<TransactionEntity>

    /**
     * The product is matched by productId written as text against the product code. When nothing matches,
     * the transaction is still returned and productNameOriginal is null.
     */
    @Query("""
        SELECT 
            trt.*, 
            p.name as productNameOriginal
        FROM transactions trt
        LEFT JOIN products p ON CAST(trt.productId AS TEXT) = p.code
    """)
    suspend fun getAllTransactions(): List<TransactionEntity>
}
