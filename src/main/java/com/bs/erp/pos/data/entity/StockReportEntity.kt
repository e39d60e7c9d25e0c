package com.bs.erp.pos.data.entity

/**
 * Stock report data for a single product
 */
data class StockReportEntity(
    val id: Long = 0,
    
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val brandName: String? = null,
    val supplierName: String? = null,
    
    val currentQuantity: Int,
    val minQuantity: Int,
    val unitCost: Double,
    val unitPrice: Double,
    val totalCost: Double,
    val totalValue: Double,
    val reorderLevel: Int = 0,
    val isLowStock: Boolean = false,
    
    val lastUpdated: Long = System.currentTimeMillis(),
    val shopId: Int = 0
)
