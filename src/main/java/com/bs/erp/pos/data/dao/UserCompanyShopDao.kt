package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import kotlinx.coroutines.flow.Flow

/**
 * An assignment is live only when isActive = 1 and revokedAt is null or 0. Revoking here only
 * clears isActive; revokedAt is never set by these queries.
 */
@Dao
interface UserCompanyShopDao {

    /**
     * REPLACE swaps out an existing row with the same primary key, which also resets accessCount
     * and lastAccessedAt to the entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserCompanyShop(userCompanyShop: UserCompanyShopEntity): Long

    // Insert multiple company-shop assignments
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserCompanyShops(userCompanyShops: List<UserCompanyShopEntity>)

    // Get all assignments for a user (multi-company support)
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE userId = :userId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0
        ORDER BY companyId, shopId
    """)
    fun getUserCompanyShops(userId: Long): Flow<List<UserCompanyShopEntity>>

    // Get assignments for specific user and company
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE userId = :userId AND companyId = :companyId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0
        ORDER BY isDefault DESC, shopId ASC
    """)
    /**
     * The user's default assignment comes first, then the rest in shopId order.
     */
    fun getUserCompanyShopsForCompany(userId: Long, companyId: Long): Flow<List<UserCompanyShopEntity>>

    // Get default company-shop for user
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE userId = :userId AND isDefault = 1 AND isActive = 1 AND COALESCE(revokedAt, 0) = 0 
        LIMIT 1
    """)
    /**
     * If several defaults exist, LIMIT 1 picks one arbitrarily. setDefaultUserCompanyShop keeps at
     * most one.
     */
    suspend fun getDefaultUserCompanyShop(userId: Long): UserCompanyShopEntity?

    // Check if specific assignment exists
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE userId = :userId AND companyId = :companyId AND shopId = :shopId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0
    """)
    suspend fun getUserCompanyShop(userId: Long, companyId: Long, shopId: Int): UserCompanyShopEntity?

    // Update specific assignment
    @Update
    suspend fun updateUserCompanyShop(userCompanyShop: UserCompanyShopEntity)

    // Set default for specific company-shop assignment, clearing the user's other defaults
    @Query("""
        UPDATE user_company_shops
        SET isDefault = CASE WHEN companyId = :companyId AND shopId = :shopId THEN 1 ELSE 0 END
        WHERE userId = :userId AND isActive = 1
    """)
    /**
     * A single statement sets the chosen row to 1 and every other active row of the user to 0, so
     * two defaults never coexist. If the pair is missing or inactive, the user is left with no
     * default.
     */
    suspend fun setDefaultUserCompanyShop(userId: Long, companyId: Long, shopId: Int)

    /**
     * Leaves the user with no default. Inactive rows keep whatever flag they had.
     */
    @Query("UPDATE user_company_shops SET isDefault = 0 WHERE userId = :userId AND isActive = 1")
    suspend fun clearDefaultUserCompanyShops(userId: Long)

    // Access statistics
    @Query("UPDATE user_company_shops SET accessCount = accessCount + 1, lastAccessedAt = :timestamp WHERE userId = :userId AND companyId = :companyId AND shopId = :shopId")
    suspend fun updateLastAccessed(
        userId: Long,
        companyId: Long,
        shopId: Int,
        timestamp: Long = System.currentTimeMillis()
    )

    // Revoke specific company-shop assignment
    @Query("UPDATE user_company_shops SET isActive = 0 WHERE userId = :userId AND companyId = :companyId AND shopId = :shopId")
    suspend fun deactivateUserCompanyShop(
        userId: Long,
        companyId: Long,
        shopId: Int
    )

    /**
     * Hard delete, unlike deactivateUserCompanyShop, which keeps the row.
     */
    @Query("DELETE FROM user_company_shops WHERE userId = :userId AND companyId = :companyId AND shopId = :shopId")
    suspend fun deleteUserCompanyShop(userId: Long, companyId: Long, shopId: Int)

    // Revoke all company-shop assignments for a user
    @Query("UPDATE user_company_shops SET isActive = 0 WHERE userId = :userId")
    suspend fun deleteUserCompanyShops(userId: Long)

    // Get all shops for a company
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE companyId = :companyId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0
        ORDER BY shopId, userId
    """)
    fun getCompanyShops(companyId: Long): Flow<List<UserCompanyShopEntity>>

    // Get shop users with company context
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE shopId = :shopId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0
        ORDER BY companyId, isDefault DESC
    """)
    fun getShopUsers(shopId: Int): Flow<List<UserCompanyShopEntity>>

    // Count assignments
    @Query("SELECT COUNT(*) FROM user_company_shops WHERE shopId = :shopId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0")
    suspend fun getUserCountByShop(shopId: Int): Int

    /**
     * Counts assignment rows, not people; one user on 3 shops counts 3.
     */
    @Query("SELECT COUNT(*) FROM user_company_shops WHERE companyId = :companyId AND isActive = 1 AND COALESCE(revokedAt, 0) = 0")
    suspend fun getUserCountByCompany(companyId: Long): Int

    /**
     * Count distinct users for a company
     */
    @Query("""
        SELECT COUNT(DISTINCT userId) 
        FROM user_company_shops 
        WHERE companyId = :companyId AND isActive = 1
    """)
    /**
     * Filters only on isActive and ignores revokedAt, unlike the other counts.
     */
    suspend fun getDistinctUserCountForCompany(companyId: Long): Int

    /**
     * Rebind an old tenant id to a new canonical id only when the target tenant
     * does not already own the same (userId, shopId) assignment rows.
     */
    @Query("""
        UPDATE user_company_shops
        SET companyId = :newCompanyId
        WHERE companyId = :oldCompanyId
          AND NOT EXISTS (
              SELECT 1
              FROM user_company_shops AS target
              WHERE target.companyId = :newCompanyId
                AND target.userId = user_company_shops.userId
                AND target.shopId = user_company_shops.shopId
          )
    """)
    /**
     * Rows whose (userId, shopId) already exist under newCompanyId stay under oldCompanyId. If
     * user 7 has shop 2 under both ids, the old row remains.
     */
    suspend fun rekeyCompanyId(oldCompanyId: Long, newCompanyId: Long)

    // Get an active assignment for a user
    @Query("""
        SELECT * FROM user_company_shops 
        WHERE userId = :userId AND isActive = 1
        ORDER BY isDefault DESC, shopId ASC
        LIMIT 1
    """)
    /**
     * Ignores revokedAt. Prefers the default, then the lowest shopId.
     */
    suspend fun getUserCompanyShopByUserId(userId: Long): UserCompanyShopEntity?

    @Query("SELECT * FROM user_company_shops \n" +
            "WHERE shopId = :shopId AND roleId = :roleName AND isActive = 1")
    /**
     * The roleName argument is compared directly with roleId.
     */
    fun getUsersByShopAndRole(shopId: Long, roleName: String): Flow<List<UserCompanyShopEntity>>

    // Revoke all assignments of a user within a specific company
    @Query("UPDATE user_company_shops SET isActive = 0 WHERE userId = :userId AND companyId = :companyId")
    suspend fun deleteUserCompanyShopsForCompany(userId: Long, companyId: Long)

}
