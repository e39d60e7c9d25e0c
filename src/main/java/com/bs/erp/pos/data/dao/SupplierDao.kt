/*
 * Room data-access interface for suppliers that hides rows through syncFlag instead of deleting
 * them. Listing, search, phone and name lookups, and the active count all require syncFlag = 1.
 * getSupplierById and the id helpers also see hidden rows. Upload sync reads rows whose synced is
 * '0' and sets the sent ids to '1'.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.SupplierEntity

/**
 * deleteSupplier and deactivateSupplier run the same statement: both set syncFlag to 0.
 * updateSupplierBalance overwrites the balance rather than adding to it. getSupplierByName ignores
 * ASCII case through COLLATE NOCASE. searchSuppliers treats % and _ in the query as wildcards.
 * clearTable is the only real delete.
 */
@Dao
interface SupplierDao {

    /**
     * Insert a new supplier
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(supplier: SupplierEntity): Long

    /**
     * Update existing supplier
     */
    @Update
    suspend fun update(supplier: SupplierEntity)

    /**
     * Delete a supplier
     */
    @Query("UPDATE suppliers SET syncFlag = 0 WHERE supplierId = :supplierId")
    suspend fun deleteSupplier(supplierId: Long)

    /**
     * Get supplier by ID
     */
    @Query("SELECT * FROM suppliers WHERE supplierId = :id")
    suspend fun getSupplierById(id: Long): SupplierEntity?

    /**
     * Get all suppliers
     */
    @Query("SELECT * FROM suppliers WHERE syncFlag = 1 ORDER BY name ASC")
    suspend fun getAllSuppliers(): List<SupplierEntity>

    /**
     * Search suppliers by name
     */
    @Query("SELECT * FROM suppliers WHERE name LIKE '%' || :searchQuery || '%' AND syncFlag = 1 ORDER BY name ASC")
    suspend fun searchSuppliers(searchQuery: String): List<SupplierEntity>

    /**
     * Get supplier by phone
     */
    @Query("SELECT * FROM suppliers WHERE phone = :phone AND syncFlag = 1 LIMIT 1")
    suspend fun getSupplierByPhone(phone: String): SupplierEntity?

    /**
     * Get supplier by name
     */
    @Query("SELECT * FROM suppliers WHERE name = :name COLLATE NOCASE AND syncFlag = 1 LIMIT 1")
    suspend fun getSupplierByName(name: String): SupplierEntity?

    /**
     * Get all suppliers with outstanding balance
     */
    @Query("SELECT * FROM suppliers WHERE balance > 0 AND syncFlag = 1 ORDER BY balance DESC")
    suspend fun getSuppliersWithOutstandingBalance(): List<SupplierEntity>

    /**
     * Update supplier balance
     */
    @Query("UPDATE suppliers SET balance = :balance WHERE supplierId = :supplierId")
    suspend fun updateSupplierBalance(supplierId: Long, balance: Double)

    /**
     * Deactivate supplier (soft delete)
     */
    @Query("UPDATE suppliers SET syncFlag = 0 WHERE supplierId = :supplierId")
    suspend fun deactivateSupplier(supplierId: Long)

    /**
     * Get count of active suppliers
     */
    @Query("SELECT COUNT(*) FROM suppliers WHERE syncFlag = 1")
    suspend fun getActiveSupplierCount(): Int

    /**
     * Clear all suppliers
     */
    @Query("DELETE FROM suppliers")
    suspend fun clearTable()

    /**
     * Not suspend, so it blocks. Hidden rows are included when their synced is '0'.
     */
    @Query("SELECT * FROM suppliers WHERE synced = '0'")
    fun getItemsToSync(): List<SupplierEntity>

    /**
     * Blocking. An empty ids list changes no row.
     */
    @Query("UPDATE suppliers SET synced = '1' WHERE supplierId IN (:ids)")
    fun markItemsAsSynced(ids: List<Long>)

    /**
     * Returns the ids of every supplier, hidden ones included.
     */
    @Query("SELECT supplierId FROM suppliers")
    fun getAllIdsSync(): List<Long>

    /**
     * Returns null when no supplier has the id. Hidden suppliers still resolve.
     */
    @Query("SELECT name FROM suppliers WHERE supplierId = :id LIMIT 1")
    fun getNameByIdSync(id: Long): String?
}
