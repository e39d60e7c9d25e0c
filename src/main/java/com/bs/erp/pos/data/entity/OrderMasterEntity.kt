/*
 * Holds one sales order header as a Room table row, keeping customer details, subtotal, line and
 * memo discounts, VAT, payable totals, loyalty points and sync fields together in one record.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 0, so Room assigns the key on insert. Customer fields are nullable, so an
 * order can be saved without a customer. The timestamp is taken when the object is built, not when
 * it is saved, and synced is stored as an Int starting at 0.
 */
@Entity(tableName = "order_master")
data class OrderMasterEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val orderNumber: String,
    val customerId: Int?,
    val customerName: String?,
    val customerPhone: String?,
    val subtotal: Double,
    val lineDiscountPercent: Double = 0.0,
    val lineDiscountAmount: Double = 0.0,
    val lineDiscountTotal: Double = 0.0,
    val memoDiscountPercent: Double = 0.0,
    val memoDiscountAmount: Double = 0.0,
    val totalDiscount: Double = 0.0,
    val totalAmount: Double,
    val netPayableAmount: Double,
    val vatPercentage: Double = 0.0,
    val totalVatAmount: Double = 0.0,
    val totalWithVat: Double = 0.0,
    val orderDate: String,
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "COMPLETED",
    val shopId: Int = 1,
    val salesmanId: Int = 0,
    val salesmanName: String = "",
    val clientOrderId: String = "",
    val deviceId: String = "",
    val synced: Int = 0,
    val loyaltyEligibleAmount: Double = 0.0,
    val loyaltyPointsEarned: Double = 0.0,
    val loyaltyPointsPrevious: Double = 0.0,
    val loyaltyPointsRedeemed: Double = 0.0,
    val loyaltyRedeemAmount: Double = 0.0
)
