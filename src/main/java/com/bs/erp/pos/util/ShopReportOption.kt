package com.bs.erp.pos.util

/**
 * Represents a shop option for reports (either individual shops or all shops combined)
 */
data class ShopReportOption(
    val title: String,
    val shopIds: List<Int>,
    val isCombinedReport: Boolean
)
