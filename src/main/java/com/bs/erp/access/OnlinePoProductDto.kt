package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * A product of a seller shop. Absent prices read as 0.0.
 */
data class OnlinePoProductDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("wholesale_price") val wholesalePrice: Double = 0.0,
    @SerializedName("image_url") val imageUrl: String? = null,
)
