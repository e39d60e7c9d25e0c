/*
 * Room table of purchase order lines, each tying a product and quantity to a purchase order header
 * and carrying three prices that mirror the header's three totals.
 */
package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a purchase order or a product cascades to delete its lines, and the poId and productId
 * indices serve those foreign-key checks and lookups.
 */
@Entity(
    tableName = "purchase_order_lines",
    foreignKeys = [
        ForeignKey(
            entity = PurchaseOrderEntity::class,
            parentColumns = ["poId"],
            childColumns = ["poId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = ProductEntity::class,
            parentColumns = ["id"],
            childColumns = ["productId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("poId"), Index("productId")]
)
/**
 * Leaving lineId at 0 lets Room generate the key on insert.
 */
data class PurchaseOrderLineEntity(
    @PrimaryKey(autoGenerate = true) val lineId: Long = 0,
    val poId: Long,
    val productId: Long,
    val quantity: Int,
    val poPrice: Double,
    val coastingPrice: Double,
    val mrrPrice: Double
)
