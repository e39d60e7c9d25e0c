/*
 * Room join row linking a user to a role.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import com.bs.erp.pos.utils.Constants

/**
 * The composite key stores each userId and roleId pair only once.
 */
@Entity(tableName = Constants.Tables.TABLE_USER_ROLES, primaryKeys = ["userId", "roleId"])
data class UserRole(
    val userId: Long,
    val roleId: Long
)
