/*
 * Serves the brands table as a reactive Flow for the UI and as one-shot lists for other callers.
 * Deletion is soft by default: softDeleteBrand sets isDeleted, and the read queries filter it out.
 * Sync works in two steps. getItemsToSync collects rows with isSynced = 0, and markItemsAsSynced
 * flags them once the caller has pushed them.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.BrandEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BrandDao {
    /**
     * Room re-emits this Flow whenever the brands table changes, so collectors stay current
     * without polling.
     */
    @Query("SELECT * FROM brands WHERE isDeleted = 0 ORDER BY brandName ASC")
    fun getAllBrands(): Flow<List<BrandEntity>>

    @Query("SELECT * FROM brands WHERE isDeleted = 0 ORDER BY brandName ASC")
    suspend fun getAllBrandsSync(): List<BrandEntity>

    /**
     * A soft-deleted brand returns null here, just like a missing one.
     */
    @Query("SELECT * FROM brands WHERE brandId = :id AND isDeleted = 0")
    suspend fun getBrandById(id: Long): BrandEntity?

    @Query("SELECT * FROM brands WHERE brandName = :name AND isDeleted = 0 LIMIT 1")
    suspend fun getBrandByName(name: String): BrandEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBrand(brand: BrandEntity): Long

    @Update
    suspend fun updateBrand(brand: BrandEntity)

    @Query("SELECT * FROM brands WHERE shopId = :shopId AND isDeleted = 0 ORDER BY brandName ASC")
    fun getBrandsByShopId(shopId: Long): Flow<List<BrandEntity>>

    /**
     * Removes the row for real, unlike softDeleteBrand, which only hides it.
     */
    @Delete
    suspend fun deleteBrand(brand: BrandEntity)

    @Query("UPDATE brands SET isDeleted = 1 WHERE brandId = :id")
    suspend fun softDeleteBrand(id: Long)

    @Query("SELECT COUNT(*) FROM brands WHERE isDeleted = 0")
    suspend fun getActiveBrandCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(brand: BrandEntity)

    /**
     * This method is not suspend, so it must be called off the main thread, because Room rejects
     * main-thread queries unless the database allows them. Soft-deleted rows are included, so
     * deletions are picked up for sync too.
     */
    @Query("SELECT * FROM brands WHERE isSynced = 0")
    fun getItemsToSync(): List<BrandEntity>

    /**
     * Rows whose ids are not in the list stay unsynced, and an empty list updates nothing.
     */
    @Query("UPDATE brands SET isSynced = 1 WHERE brandId IN (:ids)")
    fun markItemsAsSynced(ids: List<Long>)

    /**
     * Includes soft-deleted brands, unlike the read queries above.
     */
    @Query("SELECT brandId FROM brands")
    fun getAllIdsSync(): List<Long>

    @Query("DELETE FROM brands")
    suspend fun clearTable()

    /**
     * Returns null both for an unknown id and for a soft-deleted brand.
     */
    @Query("SELECT brandName FROM brands WHERE brandId = :id AND isDeleted = 0")
    fun getNameByIdSync(id: Long): String?
}
