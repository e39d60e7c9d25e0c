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
     * The Flow re-emits the full list, sorted by name, whenever products changes.
     */
    @Query("SELECT * FROM products ORDER BY name ASC")
    fun getAllProducts(): Flow<List<ProductEntity>>


    // Get product by ID directly
    @Query("SELECT * FROM products WHERE id = :productId LIMIT 1")
    suspend fun getProductById(productId: Long): ProductEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(products: List<ProductEntity>)

    /**
     * Deletes every product, including rows still marked synced = 0.
     */
    @Query("DELETE FROM products")
    suspend fun clearTable()

    @Query("SELECT * FROM products WHERE categoryName = :category")
    suspend fun getProductsByCategory(category: String): List<ProductEntity>

    @Query("SELECT * FROM products WHERE code = :code LIMIT 1")
    suspend fun getProductByCode(code: String): ProductEntity?

    @Query("DELETE FROM products WHERE id = :productId")
    suspend fun deleteById(productId: Long)

    /**
     * Blocking call that Room rejects on the main thread.
     */
    @Query("SELECT id FROM products")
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

    /** Sets the stock of the product with [code] and marks it for the next upload. */
    @Query("UPDATE products SET stockQuantity = :quantity, synced = 0 WHERE code = :code")
    suspend fun updateStockQuantity(code: String, quantity: Int)

    @Delete
    suspend fun delete(product: ProductEntity)


    // ============ SIMPLE BASIC SYNCING ============
    //Dao method for sync get all items that needs to be synced
    @Query("SELECT * FROM products WHERE synced = 0")
    fun getItemsToSync(): List<ProductEntity>

    /**
     * Ids with no row are skipped; an empty list updates nothing.
     */
    @Query("UPDATE products SET synced = 1 WHERE id IN (:ids)")
    fun markItemsAsSynced(ids: List<Int>)


    @Query("SELECT * FROM products")
    fun getAllProductsFlow(): Flow<List<ProductEntity>>

    // Get all items for the worker
    @Query("SELECT * FROM products")
    suspend fun getAllProductsSync(): List<ProductEntity>

    // Update product by ID with specific fields
    @Query("""
    UPDATE products 
    SET name = :name, 
        price = :price
    WHERE id = :productId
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
