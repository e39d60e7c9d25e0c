/*
 * Groups current, fixed and other asset amounts with a per-category breakdown list.
 */
package com.bs.erp.pos.model.financial

data class AssetSection(
    val currentAssets: Double,
    val fixedAssets: Double,
    val otherAssets: Double,
    val assetBreakdown: List<AssetItem>
)
