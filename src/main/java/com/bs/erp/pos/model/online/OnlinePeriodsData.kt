package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * `data` block of [OnlinePeriodsResponse].
 */
data class OnlinePeriodsData(
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("periods")
    val periods: List<OnlinePeriodItem> = emptyList()
)
