/*
 * One training topic with its id, module and menu keys and labels, title, optional description,
 * two URLs and optional update time. TrainingCatalogCache.signature reads the id, title, both URLs
 * and updatedAt.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class TrainingTopicDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("module") val module: String = "",
    @SerializedName("module_label") val moduleLabel: String = "",
    @SerializedName("menu") val menu: String = "",
    @SerializedName("menu_label") val menuLabel: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("watch_url") val watchUrl: String = "",
    @SerializedName("updated_at") val updatedAt: String? = null,
)
