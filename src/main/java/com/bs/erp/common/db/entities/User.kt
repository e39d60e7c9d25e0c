/*
 * Defines the row stored in table user; a new object keeps id 0, so the insert assigns the next
 * key.
 */
package com.bs.erp.common.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class User(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var aemp_id: Int? = 0,
    var aemp_name: String? = null,
    var aemp_code: String? = null,
    var mobile: String? = null,
    var cont_id: Int? = null,
    var fcmToken: String? = null,
)
