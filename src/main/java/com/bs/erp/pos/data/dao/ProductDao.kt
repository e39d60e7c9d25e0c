package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ProductEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    /**
     * The Flow re-emits the full list, sorted by name, whenever product_master changes.
     */
    @Query("SELECT * FROM product_master ORDER BY productName ASC")
    fun getAllProducts(): Flow<List<ProductEntity>>


    // Get product by ID directly
    @Query("SELECT * FROM product_master WHERE productId = :productId LIMIT 1")
    suspend fun getProductById(productId: Long): ProductEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(products: List<ProductEntity>)

    /**
     * Deletes every product, including rows still marked synced = 0.
     */
    @Query("DELETE FROM product_master")
    suspend fun clearTable()

    @Query("SELECT * FROM product_master WHERE productCategory = :category")
    suspend fun getProductsByCategory(category: String): List<ProductEntity>

    @Query("SELECT * FROM product_master WHERE productCode = :code LIMIT 1")
    suspend fun getProductByCode(code: String): ProductEntity?

    @Query("DELETE FROM product_master WHERE productId = :productId")
    suspend fun deleteById(productId: Long)

    /**
     * Blocking call that Room rejects on the main thread.
     */
    @Query("SELECT productId FROM product_master")
    fun getAllIdsSync(): List<Long>  // Sync version

    /**
     * REPLACE turns a clashing insert into delete-then-insert, so the stored row is fully
     * overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(product: ProductEntity)

    /**
     * Returns the number of rows changed. 0 means no row had that primary key.
     */
    @Update
    suspend fun update(product: ProductEntity): Int

    @Delete
    suspend fun delete(product: ProductEntity)


    // ============ SIMPLE BASIC SYNCING ============
    //Dao method for sync get all items that needs to be synced
    @Query("SELECT * FROM product_master WHERE synced = 0")
    fun getItemsToSync(): List<ProductEntity>

    /**
     * Ids with no row are skipped; an empty list updates nothing.
     */
    @Query("UPDATE product_master SET synced = 1 WHERE productId IN (:ids)")
    fun markItemsAsSynced(ids: List<Int>)


    @Query("SELECT * FROM product_master")
    fun getAllProductsFlow(): Flow<List<ProductEntity>>

    // Get all items for the worker
    @Query("SELECT * FROM product_master")
    suspend fun getAllProductsSync(): List<ProductEntity>

    // Update product by ID with specific fields
    @Query("""
    UPDATE product_master 
    SET productName = :name, 
        productPrice = :price
    WHERE productId = :productId
""")
    /**
     * Changes only name and price. Returns 0 when productId has no row.
     */
    suspend fun updateById(
        productId: Long,
        name: String,
        price: Double
    ): Int

}
