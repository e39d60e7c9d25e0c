package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stock report data for a single product
 */
@Entity(tableName = "stock_report_table")
data class StockReportEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    
    val productId: Long,
    val productName: String,
    @ColumnInfo(name = "barcode") val productCode: String,
    val categoryName: String,
    val brandName: String? = null,
    @ColumnInfo(name = "supplier") val supplierName: String? = null,
    
    @ColumnInfo(name = "stockQty") val currentQuantity: Int,
    @ColumnInfo(name = "warningQty") val minQuantity: Int,
    @ColumnInfo(name = "avgCost") val unitCost: Double,
    @ColumnInfo(name = "salePrice") val unitPrice: Double,
    val totalCost: Double,
    val totalValue: Double,
    val reorderLevel: Int = 0,
    val isLowStock: Boolean = false,
    
    val lastUpdated: Long = System.currentTimeMillis(),
    val shopId: Int = 0
)
