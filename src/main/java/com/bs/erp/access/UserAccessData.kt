/*
 * Gson-mapped payload that groups a user, a subscription and lists of permissions, shops and
 * companies under matching JSON keys.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves null or an empty list.
 */
data class UserAccessData(
    @SerializedName("user")          val user: UserAccessUser? = null,
    @SerializedName("subscription")  val subscription: AccessSubscription? = null,
    @SerializedName("permissions")   val permissions: List<AccessPermission> = emptyList(),
    @SerializedName("shops")         val shops: List<AccessShop> = emptyList(),
    @SerializedName("companies")     val companies: List<AccessCompany> = emptyList()
)
