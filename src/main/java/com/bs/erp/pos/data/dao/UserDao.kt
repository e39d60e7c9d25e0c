/*
 * Room data-access interface for users and their role and shop links. insertUser replaces a
 * clashing user, but role and shop links use IGNORE, so an existing link is kept as it is.
 * getAllUsersWithDetails builds one row per user from the user, its role and one shop. Sync runs
 * in order: updateUserById sets synced to '0', getUsersToSync picks those users up, and
 * markUserSynced writes '1' and clears pendingPassword.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Embedded
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.data.entity.UserShop
import com.bs.erp.pos.data.repository.UserWithRolesAndPermissions
import kotlinx.coroutines.flow.Flow

/**
 * Link rows live in user_roles and user_shops. deleteUser leaves them in place; they are removed
 * by deleteUserRole and deleteUserShop.
 */
@Dao
interface UserDao {

    // ================= USER OPERATIONS =================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User): Long

    /**
     * Writes every column from the passed object, including synced. Unlike updateUserById, it does
     * not queue the user for sync unless the object itself carries that value.
     */
    @Update
    suspend fun updateUser(user: User)

    /**
     * Returns null when no user has the id.
     */
    @Query("SELECT * FROM users WHERE userId = :userId")
    suspend fun getUserById(userId: Long): User?

    @Query("SELECT * FROM users WHERE username = :username")
    suspend fun getUserByUsername(username: String): User?

    @Query("SELECT * FROM users")
    suspend fun getAllUsers(): List<User>

    /**
     * Deletes only the users row. Role and shop links need their own delete calls.
     */
    @Query("DELETE FROM users WHERE userId = :userId")
    suspend fun deleteUser(userId: Long)

    // ================= ROLE OPERATIONS =================

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUserRole(userRole: UserRole)

    /**
     * Returns an empty list when the user has no roles.
     */
    @Query("SELECT * FROM user_roles WHERE userId = :userId")
    suspend fun getUserRoles(userId: Long): List<UserRole>

    /**
     * Removes every role row of the user, not just one.
     */
    @Query("DELETE FROM user_roles WHERE userId = :userId")
    suspend fun deleteUserRole(userId: Long)

    // ================= SHOP OPERATIONS =================

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUserShop(userShop: UserShop)

    /**
     * Includes inactive links. getAllUsersWithDetails uses only active ones.
     */
    @Query("SELECT * FROM user_shops WHERE userId = :userId")
    suspend fun getUserShops(userId: Long): List<UserShop>

    /**
     * Removes every shop link of the user.
     */
    @Query("DELETE FROM user_shops WHERE userId = :userId")
    suspend fun deleteUserShop(userId: Long)

    // ================= USER DETAILS (JOIN) =================

    @Transaction
    @Query("""
    SELECT 
        u.userId,
        u.username,
        u.passwordHash,
        u.name,
        u.mobile,
        u.posRoleId,
        u.synced,
        u.pendingPassword,
        r.*,
        s.shopId AS shop_shopId, s.shopName AS shop_shopName, s.address AS shop_address,
        s.ownerName AS shop_ownerName, s.mobile AS shop_mobile, s.ownerId AS shop_ownerId,
        s.imageUrl AS shop_imageUrl, s.type AS shop_type, s.category AS shop_category,
        s.companyId AS shop_companyId, s.synced AS shop_synced, s.onlinePoEnabled AS shop_onlinePoEnabled,
        s.loyaltyEnabled AS shop_loyaltyEnabled, s.loyaltyEarnAmount AS shop_loyaltyEarnAmount,
        s.loyaltyEarnPoints AS shop_loyaltyEarnPoints, s.loyaltyPointValue AS shop_loyaltyPointValue,
        s.loyaltyRedeemSmall AS shop_loyaltyRedeemSmall, s.loyaltyRedeemLarge AS shop_loyaltyRedeemLarge,
        s.syncFlag AS shop_syncFlag
    FROM users u
    LEFT JOIN roles r 
        ON u.posRoleId = r.roleId
    LEFT JOIN shops s
        ON s.shopId = CAST((
            SELECT us.shopId 
            FROM user_shops us 
            WHERE us.userId = u.userId 
            AND us.isActive = 1 
            ORDER BY us.isPrimary DESC 
            LIMIT 1
        ) AS INTEGER)
    ORDER BY u.username ASC
""")
    /**
     * For each user, the subquery picks one active user_shops row, preferring isPrimary and
     * keeping only the first. That shopId is cast to INTEGER and joined to shops. The LEFT JOINs
     * keep users who have no role or no active shop, with those parts set to null. Room re-runs
     * the query whenever any table it reads changes.
     */
    fun getAllUsersWithDetails(): Flow<List<UserWithDetails>>


    /**
     * Room fills role and shop from columns with matching names and sets each to null when all of
     * its columns are null. Shop columns carry the shop_ prefix, since shops shares mobile, synced and
     * companyId with the user and role fields.
     */
    data class UserWithDetails(
        val userId: Long,
        val username: String,
        val passwordHash: String,
        val name: String?,
        val mobile: String?,
        val posRoleId: Long,
        val synced: Int = 1,
        val pendingPassword: String? = null,
        @Embedded
        val role: com.bs.erp.pos.data.entity.Role?,
        @Embedded(prefix = "shop_")
        val shop: ShopEntity?
    )

    /**
     * Matches the role through user_roles, not through posRoleId. The INNER JOINs drop users
     * without a matching role row.
     */
    @Query("SELECT u.*, u.synced FROM users u " +
            "INNER JOIN user_roles ur ON u.userId = ur.userId " +
            "INNER JOIN roles r ON ur.roleId = r.roleId " +
            "WHERE r.roleName = :roleName")
    fun getUsersByRoleName(roleName: String): Flow<List<User>>

    @Transaction
    @Query("SELECT * FROM users WHERE userId = :userId")
    suspend fun getUserWithRolesAndPermissions(userId: Long): UserWithRolesAndPermissions?

    @Query("SELECT COUNT(*) FROM users")
    suspend fun getUserCount(): Int

    /**
     * Blocking, so call it off the main thread. It writes the text '1' that getUsersToSync
     * compares against, and drops the pending password, which the server now holds.
     */
    @Query("UPDATE users SET synced = '1', pendingPassword = NULL WHERE userId = :userId")
    fun markUserSynced(userId: Long)

    /**
     * Overwrites the editable fields, sets synced to '0' so getUsersToSync returns the user, and
     * resets pendingPassword. An unknown userId changes no row.
     */
    @Query("UPDATE users SET posRoleId = :posRoleId, username = :username, passwordHash = :passwordHash, " +
            "name = :name, mobile = :mobile, synced = '0', pendingPassword = '' WHERE userId = :userId")
    suspend fun updateUserById(
        userId: Long,
        username: String,
        passwordHash: String,
        name: String?,
        mobile: String?,
        posRoleId: Long

    )

    /**
     * Blocking, not suspend. It compares against the text '0' written by updateUserById.
     */
    @Query("SELECT * FROM users WHERE synced = '0'")
    fun getUsersToSync(): List<User>

}
