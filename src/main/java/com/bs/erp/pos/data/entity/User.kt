package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bs.erp.pos.utils.Constants

/**
 * New rows default to synced = 1 unless the caller passes 0.
 */
@Entity(tableName = Constants.Tables.TABLE_USERS)
data class User(
    @PrimaryKey(autoGenerate = true)
    val userId: Long = 0,
    val username: String,
    val passwordHash: String,
    val name: String? = null,
    val mobile: String? = null,
    val posRoleId: Long = 0,
    val synced: Int = 1, // 1 = synced, 0 = pending sync
    val pendingPassword: String? = null // Temporary password storage
)
