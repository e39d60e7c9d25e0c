/*
 * Room entity for the order_details table, holding one line item of an order, with its quantity,
 * prices, discount and VAT stored on the row itself.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * CASCADE deletes every detail row whose orderMasterId matches when that OrderMasterEntity row is
 * deleted.
 */
@Entity(
    tableName = "order_details",
    foreignKeys = [
        ForeignKey(
            entity = OrderMasterEntity::class,
            parentColumns = ["id"],
            childColumns = ["orderMasterId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * The line totals and VAT figures are plain stored values with no checks in this class, and an id
 * of 0 lets Room assign the key on insert.
 */
data class OrderDetailEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val orderMasterId: Int,
    val productId: Int,
    val productCode: String,
    val productName: String,
    val categoryName: String,
    val quantity: Int,
    val unitPrice: Double,
    val unitCostPrice: Double = 0.0,  // Cost price of product at time of sale
    val lineDiscountPercent: Double = 0.0,
    val lineDiscountAmount: Double = 0.0,
    val lineTotal: Double,
    val lineNetAmount: Double,
    val isVatAble: Int = 0,
    val vatPercentage: Double = 0.0,
    val vatAmount: Double = 0.0,
    val lineTotalWithVat: Double = 0.0
)
