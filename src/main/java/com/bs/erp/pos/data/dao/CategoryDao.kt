/*
 * Serves the categories table, which forms a tree through parentId: a null parentId marks a
 * top-level category, and any other value points at the parent. Reads hide rows with isDeleted =
 * 1, and the Flow variants re-emit on every table change. The sync pair works as it does for
 * brands: unsynced rows are read, and the caller marks their ids once they have been pushed.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    
    /**
     * All live categories in one list, whatever their level in the tree.
     */
    @Query("SELECT * FROM categories WHERE isDeleted = 0 ORDER BY categoryName ASC")
    fun getAllCategories(): Flow<List<CategoryEntity>>
    
    @Query("SELECT * FROM categories WHERE isDeleted = 0 ORDER BY categoryName ASC")
    suspend fun getAllCategoriesSync(): List<CategoryEntity>
    
    /**
     * Returns null when the category is missing or soft-deleted.
     */
    @Query("SELECT * FROM categories WHERE categoryId = :id AND isDeleted = 0")
    suspend fun getCategoryById(id: Long): CategoryEntity?
    
    @Query("SELECT * FROM categories WHERE categoryName = :name AND isDeleted = 0 LIMIT 1")
    suspend fun getCategoryByName(name: String): CategoryEntity?
    
    @Query("SELECT * FROM categories WHERE parentId IS NULL AND isDeleted = 0 ORDER BY categoryName ASC")
    fun getParentCategories(): Flow<List<CategoryEntity>>
    
    /**
     * Only direct children of parentId; deeper levels take a further call per child.
     */
    @Query("SELECT * FROM categories WHERE parentId = :parentId AND isDeleted = 0 ORDER BY categoryName ASC")
    fun getSubCategories(parentId: Long): Flow<List<CategoryEntity>>
    
    /**
     * REPLACE overwrites a clashing row completely and returns the row id that was written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: CategoryEntity): Long
    
    @Update
    suspend fun updateCategory(category: CategoryEntity)
    
    @Query("SELECT * FROM categories WHERE shopId = :shopId AND isDeleted = 0 ORDER BY categoryName ASC")
    fun getCategoriesByShopId(shopId: Long): Flow<List<CategoryEntity>>
    
    @Delete
    suspend fun deleteCategory(category: CategoryEntity)
    
    /**
     * Hides only this row, and its subcategories keep pointing at it through parentId.
     */
    @Query("UPDATE categories SET isDeleted = 1 WHERE categoryId = :id")
    suspend fun softDeleteCategory(id: Long)

    @Query("SELECT COUNT(*) FROM categories WHERE isDeleted = 0")
    suspend fun getActiveCategoryCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: CategoryEntity)

    /**
     * This method is not suspend, so it must run off the main thread. Soft-deleted rows are
     * returned too.
     */
    @Query("SELECT * FROM categories WHERE isSynced = 0")
    fun getItemsToSync(): List<CategoryEntity>

    @Query("UPDATE categories SET isSynced = 1 WHERE categoryId IN (:ids)")
    fun markItemsAsSynced(ids: List<Long>)

    /**
     * Every id, including soft-deleted rows.
     */
    @Query("SELECT categoryId FROM categories")
    fun getAllIdsSync(): List<Long>

    @Query("DELETE FROM categories")
    suspend fun clearTable()
}
