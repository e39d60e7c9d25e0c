/*
 * Room data-access interface for stock rows that tie a product to a shop. Every call is a one-shot
 * suspend call with no Flow. Inserts use REPLACE, and shop-level cleanup goes through
 * deleteByShopId.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.StockEntity

@Dao
interface StockDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(stock: StockEntity)

    /**
     * Room runs the whole list in one transaction, so a failure part-way keeps none of the rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(stocks: List<StockEntity>)

    @Update
    suspend fun update(stock: StockEntity)

    @Delete
    suspend fun delete(stock: StockEntity)

    @Query("SELECT * FROM stocks")
    suspend fun getAll(): List<StockEntity>

    @Query("SELECT * FROM stocks WHERE id = :id")
    suspend fun getById(id: Int): StockEntity?

    @Query("SELECT * FROM stocks WHERE productId = :productId AND shopId = :shopId")
    suspend fun getByProductAndShop(productId: Int, shopId: Int): StockEntity?

    @Query("SELECT * FROM stocks WHERE shopId = :shopId")
    suspend fun getByShopId(shopId: Int): List<StockEntity>

    /**
     * Not limited by shop. When the product has rows in several shops, Room returns the first row
     * of the result, whose order is not fixed.
     */
    @Query("SELECT * FROM stocks WHERE productId = :productId ")
    suspend fun getByProductId(productId: Int): StockEntity?

    @Query("SELECT * FROM stocks WHERE currentQuantity <= minQuantity")
    suspend fun getLowStock(): List<StockEntity>

    /**
     * An unknown shopId deletes nothing.
     */
    @Query("DELETE FROM stocks WHERE shopId = :shopId")
    suspend fun deleteByShopId(shopId: Int)

}
