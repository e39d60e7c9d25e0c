/*
 * Room row linking a user to a shop with active and primary flags; an id of zero lets Room
 * generate one.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_shops")
data class UserShop(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val userId: Long,
    val shopId: Long,
    val isActive: Boolean = true,
    val isPrimary: Boolean = false
)
