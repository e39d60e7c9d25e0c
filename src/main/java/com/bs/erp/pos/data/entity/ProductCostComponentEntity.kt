/*
 * Defines a Room table row holding one cost breakdown for a product, optionally tied to a poId and
 * an mrrId. Each row carries individual direct and overhead cost fields alongside stored totals,
 * quantity, unit cost and a sync flag.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The four indexed columns let queries filter by product, poId, mrrId or sync state without
 * scanning the whole table.
 */
@Entity(
    tableName = "product_cost_components_local",
    indices = [Index("productId"), Index("poId"), Index("mrrId"), Index("synced")]
)
/**
 * Leaving id at 0 lets Room assign the key on insert. Every cost field defaults to 0.0, so callers
 * set only the components that apply, but costDate has no default and must always be supplied.
 */
data class ProductCostComponentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val productId: Long,
    val poId: Long? = null,
    val mrrId: Long? = null,
    // Direct Costs
    val baseCostPrice: Double = 0.0,
    val freightCost: Double = 0.0,
    val handlingCost: Double = 0.0,
    val customsDuty: Double = 0.0,
    val insuranceCost: Double = 0.0,
    // Indirect/Overhead Costs
    val vehicleFuelCost: Double = 0.0,
    val deliveryManCost: Double = 0.0,
    val marketingCost: Double = 0.0,
    val packagingCost: Double = 0.0,
    val storageCost: Double = 0.0,
    val utilitiesCost: Double = 0.0,
    val administrativeCost: Double = 0.0,
    val otherOperationalCost: Double = 0.0,
    // Totals
    val totalDirectCost: Double = 0.0,
    val totalIndirectCost: Double = 0.0,
    val totalCostPrice: Double = 0.0,
    val allocationMethod: String = "PROPORTIONAL",
    val quantity: Int = 0,
    val unitCost: Double = 0.0,
    val costDate: String,
    val calculatedBy: Long? = null,
    val notes: String? = null,
    val isActive: Boolean = true,
    @ColumnInfo(name = "synced", defaultValue = "0") val synced: Int = 0
)
