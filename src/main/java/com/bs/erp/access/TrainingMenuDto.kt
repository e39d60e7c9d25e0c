/*
 * Menu entry naming its module, key and label, each defaulting to an empty string.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class TrainingMenuDto(
    @SerializedName("module") val module: String = "",
    @SerializedName("key") val key: String = "",
    @SerializedName("label") val label: String = "",
)
