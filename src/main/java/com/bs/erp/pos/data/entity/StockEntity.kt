/*
 * Room table definition for stock rows, each holding quantity, cost and price figures for one
 * product in one shop, together with its ownerId.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique productId plus shopId index allows at most one row per product per shop, so inserting
 * a second row for the same pair breaks the constraint unless the insert sets a conflict strategy.
 */
@Entity(
    tableName = "stocks",
    indices = [
        Index(value = ["productId", "shopId"], unique = true),
        Index(value = ["productId"]),
        Index(value = ["shopId"]),
        Index(value = ["ownerId"]),
        Index(value = ["ownerId", "productId"]),
        Index(value = ["ownerId", "shopId"]),
        Index(value = ["ownerId", "productId", "shopId"], unique = true)
    ]
)
/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
data class StockEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val productId: Int,
    val productName: String,
    val code: String,
    val currentQuantity: Int,
    val minQuantity: Int,
    val unitCost: Double,
    val unitPrice: Double,
    val unitSalesPrice: Double,
    val shopId: Int,
    val ownerId: Int
)
