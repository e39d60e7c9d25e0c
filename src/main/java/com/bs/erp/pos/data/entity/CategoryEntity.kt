/*
 * Defines a Room row in the "categories" table, with several properties stored under different
 * column names, such as id as categoryId and synced as isSynced. A category can point to another
 * category through parentCategoryId. Active, sync and deletion flags are held as Int values rather
 * than Boolean. Both timestamps default to the time the object is built, so each new instance
 * starts with equal creation and update times unless they are passed in.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Product category, optionally nested under a parent category.
 */
@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "categoryId") val id: Long = 0L,
    // ===========================================
    // BASIC INFO
    // ===========================================
    @ColumnInfo(name = "categoryName") val name: String,
    val description: String? = null,
    @ColumnInfo(name = "parentId") val parentCategoryId: Long? = null,

    // ===========================================
    // PRESENTATION
    // ===========================================
    val color: String? = null,
    val iconUrl: String? = null,

    // ===========================================
    // STATUS
    // ===========================================
    val isActive: Int = 1,

    // ===========================================
    // MULTI-TENANT
    // ===========================================
    val shopId: Long? = null,
    @SerializedName("ownerId") val ownerId: Long? = null,
    val createdBy: Long? = null,

    // ===========================================
    // TIMESTAMPS
    // ===========================================
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),

    // ===========================================
    // SYNC
    // ===========================================
    @ColumnInfo(name = "isSynced") val synced: Int = 0,
    val isDeleted: Int = 0
) : Serializable {

    /**
     * Only an exact value of 1 reads as true, so 0 and any other number, such as 2 or -1, give
     * false.
     */
    val isActiveBoolean: Boolean get() = isActive == 1
}
