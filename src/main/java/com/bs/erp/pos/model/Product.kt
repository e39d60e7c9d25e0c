/*
 * Holds one sellable item's catalogue, price, stock and shop data as an immutable value.
 */
package com.bs.erp.pos.model

import java.io.Serializable

/**
 * Implements Serializable so instances can pass through Java serialization; loyaltyEligible is 0
 * when omitted.
 */
data class Product(
    val id: Long,
    val categoryName: String,
    val categoryId: Long? = null,
    val brandId: Long? = null,
    val supplierId: Long? = null,
    val name: String,
    val code: String,
    val price: Double,
    val itemFactor: Int,
    val isVatAble: Int,
    val exPirDate: String,
    val imageUrl: String?,
    val stockQuantity: Int,
    val shopId: Int,
    val loyaltyEligible: Int = 0
) : Serializable
