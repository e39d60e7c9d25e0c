/*
 * Carries the collections summary of an online report, mapping snake_case JSON keys such as
 * total_due to Kotlin fields through Gson's SerializedName.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineCollectionsBlock(
    @SerializedName("total_sales")
    val totalSales: Double = 0.0,
    @SerializedName("total_collection")
    val totalCollection: Double = 0.0,
    @SerializedName("total_due")
    val totalDue: Double = 0.0,
    @SerializedName("collection_rate")
    val collectionRate: Double = 0.0,
    @SerializedName("period")
    val period: String? = null
)
