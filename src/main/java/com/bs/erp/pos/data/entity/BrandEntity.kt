package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The name and isActive indexes serve lookups by name and filters on active state.
 */
@Entity(
    tableName = "brands",
    indices = [Index("name"), Index("isActive")]
)
/**
 * Like isActive, synced is an Int flag; id 0 lets Room generate the key on insert.
 */
data class BrandEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val description: String? = null,
    val logoUrl: String? = null,
    val isActive: Int = 1,
    val shopId: Long? = null,
    @SerializedName("ownerId") val ownerId: Long? = null,
    val createdBy: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val synced: Int = 0
) : Serializable {
    // isActive is stored as 1/0
    fun isActiveBoolean() = isActive == 1
}
