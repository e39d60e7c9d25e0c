/*
 * Module entry with a key and a label, both empty by default.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class TrainingModuleDto(
    @SerializedName("key") val key: String = "",
    @SerializedName("label") val label: String = "",
)
