package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Minimal snapshot of a user's company/shop assignment.
 */
data class OfflineAssignment(
    @SerializedName("userId")      val userId: Long = 0L,
    @SerializedName("companyId")   val companyId: Long? = null,
    @SerializedName("shopId")      val shopId: Int? = null,
    @SerializedName("roleId")      val roleId: Long = 0L,
    @SerializedName("isActive")    val isActive: Boolean = true,
    @SerializedName("isDefault")   val isDefault: Boolean = false,
    @SerializedName("accessLevel") val accessLevel: String = "SHOP",
    @SerializedName("canViewAllShops")  val canViewAllShops: Boolean = false,
    @SerializedName("canManageUsers")   val canManageUsers: Boolean = false,
    @SerializedName("canViewReports")   val canViewReports: Boolean = true
)
