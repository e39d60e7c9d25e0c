/*
 * Defines the Room row for the brands table, which is also Serializable for Java serialization.
 * Active, synced and deleted states are stored as Int flags, not Booleans.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Indexes on brandName and isActive speed up queries that filter or sort on those columns.
 */
@Entity(
    tableName = "brands",
    indices = [Index("brandName"), Index("isActive")]
)
/**
 * Property name is stored in column brandName and synced in isSynced, and an id of 0 lets Room
 * generate the key.
 */
data class BrandEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "brandId") val id: Long = 0,
    @ColumnInfo(name = "brandName") val name: String,
    val description: String? = null,
    val logoUrl: String? = null,
    val isActive: Int = 1,
    val shopId: Long? = null,
    @SerializedName("ownerId") val ownerId: Long? = null,
    val createdBy: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "isSynced") val synced: Int = 0,
    val isDeleted: Int = 0
) : Serializable {
    // isActive is stored as 1/0
    fun isActiveBoolean() = isActive == 1
}
