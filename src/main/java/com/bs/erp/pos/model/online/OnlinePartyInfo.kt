/*
 * Identifies an online party by id and name, with an optional shop id.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePartyInfo(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("shop_id") val shopId: Long? = null
)
