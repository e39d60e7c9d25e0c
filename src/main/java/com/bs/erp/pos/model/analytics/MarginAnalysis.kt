package com.bs.erp.pos.model.analytics

// Profit Analytics
data class MarginAnalysis(
    val productId: Long,
    val productName: String,
    val sellingPrice: Double,
    val costPrice: Double,
    val margin: Double,
    val marginPercentage: Double
)
