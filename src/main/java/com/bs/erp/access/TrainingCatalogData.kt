/*
 * Catalog body with modules, menus, topics and an optional revision. The defaults turn absent JSON
 * keys into empty lists or null.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class TrainingCatalogData(
    @SerializedName("modules") val modules: List<TrainingModuleDto> = emptyList(),
    @SerializedName("menus") val menus: List<TrainingMenuDto> = emptyList(),
    @SerializedName("topics") val topics: List<TrainingTopicDto> = emptyList(),
    @SerializedName("catalog_revision") val catalogRevision: String? = null,
)
