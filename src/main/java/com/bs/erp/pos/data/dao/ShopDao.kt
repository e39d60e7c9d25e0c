/*
 * Room data-access interface for the shops table. Most listing and count queries only return rows
 * with syncFlag = 1, so rows with any other value are hidden from them. Lookups by id or name, the
 * company update and the deletes ignore that flag. The Flow queries emit again whenever the shops
 * table changes. Upload sync is a pair of calls: getItemsToSync reads rows whose synced is '0',
 * and markItemsAsSynced sets the ids that were sent to '1'.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ShopDao {

    /**
     * With REPLACE, a row that clashes on a key is deleted and the new one inserted. The returned
     * Long is the SQLite rowid of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShop(shop: ShopEntity): Long

    /**
     * The result is ordered by shopId. It is an empty list, not null, when the company has no
     * active shops.
     */
    @Query("SELECT * FROM shops WHERE companyId = :companyId AND syncFlag = 1 ORDER BY shopId ASC")
    fun getShopsByCompany(companyId: Long): Flow<List<ShopEntity>>

    /**
     * Returns null when no active shop matches both the company and the id.
     */
    @Query("SELECT * FROM shops WHERE companyId = :companyId AND shopId = :shopId AND syncFlag = 1 LIMIT 1")
    suspend fun getShopByCompanyAndId(companyId: Long, shopId: Int): ShopEntity?

    @Query("SELECT * FROM shops WHERE shopId = :shopId")
    suspend fun getShopById(shopId: Int): ShopEntity?

    @Query("SELECT * FROM shops WHERE shopName = :shopName LIMIT 1")
    suspend fun getShopByName(shopName: String): ShopEntity?

    @Query("SELECT COUNT(*) FROM shops WHERE companyId = :companyId AND syncFlag = 1")
    suspend fun getShopCountByCompany(companyId: Long): Int

    /**
     * Counts active shops across every company, unlike getShopCountByCompany.
     */
    @Query("SELECT COUNT(*) FROM shops WHERE syncFlag = 1")
    suspend fun getActiveShopCount(): Int

    /**
     * Not filtered by syncFlag, so hidden shops are moved too. An unknown shopId changes no row
     * and raises no error.
     */
    @Query("UPDATE shops SET companyId = :companyId WHERE shopId = :shopId")
    suspend fun updateShopCompany(shopId: Int, companyId: Long)

    /**
     * Covers every company and is sorted by name, while getShopsByCompany is sorted by id.
     */
    @Query("SELECT * FROM shops WHERE syncFlag = 1 ORDER BY shopName ASC")
    fun getAllShops(): Flow<List<ShopEntity>>

    /**
     * Removes every row, including hidden ones and rows still waiting for sync.
     */
    @Query("DELETE FROM shops")
    suspend fun clearTable()

    /**
     * Same REPLACE behaviour as insertShop, but the rowid is discarded.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(shop: ShopEntity)

    @Update
    suspend fun update(shop: ShopEntity)

    /**
     * Hard delete; the row is gone rather than hidden through syncFlag.
     */
    @Query("DELETE FROM shops WHERE shopId = :shopId")
    suspend fun deleteById(shopId: Int)

    /**
     * Moves every shop of oldCompanyId in one statement. Unlike the user_company_shops rekey, it
     * does not check for rows already under newCompanyId.
     */
    @Query("UPDATE shops SET companyId = :newCompanyId WHERE companyId = :oldCompanyId")
    suspend fun rekeyCompanyId(oldCompanyId: Long, newCompanyId: Long)

    /** Get all shops (Room's Flow handles reactive updates) */
    @Query("SELECT * FROM shops")
    fun getAllShopsFlow(): Flow<List<ShopEntity>>

    /** Count how many users are linked to this shop */
    @Query("SELECT COUNT(*) FROM user_shops WHERE shopId = :shopId AND isActive = 1")
    suspend fun getUserCountByShopFromUserShops(shopId: Int): Int

    /**
     * Not suspend, so it blocks the calling thread. Room rejects calls on the main thread unless
     * main-thread queries are allowed.
     */
    @Query("SELECT * FROM shops WHERE synced = '0'")
    fun getItemsToSync(): List<ShopEntity>

    /**
     * Blocking like getItemsToSync. An empty ids list updates no row.
     */
    @Query("UPDATE shops SET synced = '1' WHERE shopId IN (:ids)")
    fun markItemsAsSynced(ids: List<Int>)

}
