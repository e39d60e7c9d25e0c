/*
 * Room table definition for shops, storing the key and name under the columns shopId and shopName
 * while the other properties keep their own names as columns.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only name, address, ownerName, mobile and type must be passed; leaving id at 0 lets Room assign
 * the key on insert, and every other field takes its default.
 */
@Entity(tableName = "shops")
data class ShopEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "shopId") val id: Int = 0,
    @ColumnInfo(name = "shopName") val name: String,
    val address: String?,
    val ownerName: String?,
    val mobile: String?,
    val ownerId: Int? = null,
    val imageUrl: String? = null,
    val type: String,
    val category: String? = null,
    val companyId: Long? = null,
    val synced: Int = 0,
    val onlinePoEnabled: Boolean = false,
    val loyaltyEnabled: Int = 0,
    val loyaltyEarnAmount: Double = 100.0,
    val loyaltyEarnPoints: Double = 0.6,
    val loyaltyPointValue: Double = 1.0,
    val loyaltyRedeemSmall: Double = 500.0,
    val loyaltyRedeemLarge: Double = 1000.0,
    val syncFlag: Int = 1
)
