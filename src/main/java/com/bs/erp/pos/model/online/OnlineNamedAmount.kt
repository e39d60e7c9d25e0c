package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/** A name paired with an amount. */
data class OnlineNamedAmount(
    @SerializedName("name")   val name: String  = "",
    @SerializedName("amount") val amount: Double = 0.0
)
