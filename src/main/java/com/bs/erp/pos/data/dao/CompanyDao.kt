/*
 * Keeps companies with two separate flags: isActive marks deactivation and isDeleted marks soft
 * deletion. Most reads skip deleted rows. deactivateCompany and deleteCompany stamp updatedAt,
 * with the current time by default. Sync uses its own column, synced. Unsynced rows or ids are
 * read, and the caller marks them with markItemsAsSynced after pushing.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.CompanyEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CompanyDao {
    
    /**
     * Emits again on every change to companies, and deactivated companies are still listed.
     */
    @Query("SELECT * FROM companies WHERE isDeleted = 0 ORDER BY companyName ASC")
    fun getAllActiveCompanies(): Flow<List<CompanyEntity>>
    
    @Query("SELECT * FROM companies WHERE companyId = :companyId AND isDeleted = 0")
    suspend fun getCompanyById(companyId: Long): CompanyEntity?
    
    @Query("SELECT * FROM companies WHERE companyCode = :companyCode AND isDeleted = 0")
    suspend fun getCompanyByCode(companyCode: String): CompanyEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompany(company: CompanyEntity): Long
    
    @Update
    suspend fun updateCompany(company: CompanyEntity)
    
    /**
     * Callers that omit timestamp get the time of the call. The row stays visible to reads that
     * check only isDeleted.
     */
    @Query("UPDATE companies SET isActive = 0, updatedAt = :timestamp WHERE companyId = :companyId")
    suspend fun deactivateCompany(companyId: Long, timestamp: Long = System.currentTimeMillis())
    
    /**
     * A soft delete: the row stays in the table but drops out of every isDeleted = 0 query.
     */
    @Query("UPDATE companies SET isDeleted = 1, updatedAt = :timestamp WHERE companyId = :companyId")
    suspend fun deleteCompany(companyId: Long, timestamp: Long = System.currentTimeMillis())
    
    /**
     * Removes the row for good, unlike deleteCompany.
     */
    @Query("DELETE FROM companies WHERE companyId = :companyId")
    suspend fun hardDeleteCompany(companyId: Long)
    
    /**
     * Ids that are missing or deleted are skipped, so the result can be shorter than the list.
     */
    @Query("SELECT * FROM companies WHERE companyId IN (:companyIds) AND isDeleted = 0")
    suspend fun getCompaniesByIds(companyIds: List<Long>): List<CompanyEntity>
    
    /**
     * Bare isActive counts rows whose value is non-zero.
     */
    @Query("SELECT COUNT(*) FROM companies WHERE isActive AND isDeleted = 0")
    suspend fun getActiveCompanyCount(): Int

    /**
     * Without ORDER BY, which non-deleted row comes back is up to SQLite. The result is null when
     * there is none.
     */
    @Query("SELECT * FROM companies WHERE isDeleted = 0 LIMIT 1")
    suspend fun getFirstActiveCompany(): CompanyEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompanies(companies: List<CompanyEntity>)

    /**
     * This method is not suspend, so it must run off the main thread. Deleted rows are included.
     */
    @Query("SELECT * FROM companies WHERE synced = 0")
    fun getItemsToSync(): List<CompanyEntity>

    @Query("UPDATE companies SET synced = 1 WHERE companyId IN (:ids)")
    fun markItemsAsSynced(ids: List<Long>)

    @Query("SELECT companyId FROM companies WHERE synced = 0")
    fun getUnsyncedIdsSync(): List<Long>

    @Query("SELECT * FROM companies WHERE isDeleted = 0 ORDER BY companyName ASC")
    suspend fun getAllCompanies(): List<CompanyEntity>

    /**
     * Writes only logoUrl, leaving updatedAt and synced untouched.
     */
    @Query("UPDATE companies SET logoUrl = :logoUrl WHERE companyId = :companyId")
    suspend fun updateCompanyLogoByCompanyId(companyId: Long, logoUrl: String?)
}
