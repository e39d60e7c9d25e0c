package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * The user identity block of a user access response.
 */
data class UserAccessUser(
    @SerializedName("user_id")           val userId: Int = 0,
    @SerializedName("username")          val username: String? = null,
    @SerializedName("name")              val name: String? = null,
    @SerializedName("owner_id")          val ownerId: Int? = null,
    @SerializedName("country_id")        val countryId: Int = 0,
    @SerializedName("pos_role_id")       val posRoleId: Int = 0,
    @SerializedName("role_name")         val roleName: String? = null,
    @SerializedName("role_level")        val roleLevel: Int? = null,
    @SerializedName("is_super_admin")    val isSuperAdmin: Boolean = false,
    @SerializedName("is_sub_system_admin") val isSubSystemAdmin: Boolean = false,
    @SerializedName("all_access")        val allAccess: Boolean = false,
    @SerializedName("can_manage")        val canManage: Boolean = false,
    @SerializedName("subscription_tier") val subscriptionTier: Int = 0
)
