/*
 * Defines the Room row stored in the products table, with one record per product covering its
 * catalogue links, prices, expiry text, image, stock count, shop and sync fields.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because autoGenerate is set, Room assigns the id on insert when it is left at 0. Name, code,
 * price and exPirDate have no defaults, so every caller must supply them.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val categoryName: String,
    val categoryId: Long? = null,
    val brandId: Long? = null,
    val supplierId: Long? = null,
    val name: String,
    val code: String,
    val price: Double,
    val costPrice: Double = 0.0,
    val baseCostPrice: Double = 0.0,
    val exPirDate: String,
    val imageUrl:  String? = null,
    val isVatAble: Int=0,
    val itemFactor: Int=0,
    val stockQuantity: Int = 0,
    val shopId: Int = 0,
    val synced: Int = 0,
    val loyaltyEligible: Int = 0
)
