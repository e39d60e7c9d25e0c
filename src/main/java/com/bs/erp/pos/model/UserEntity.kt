package com.bs.erp.pos.model

/**
 * Holds the user's account data together with the details of the shop it belongs to.
 */
data class UserEntity(
    val id: Long,
    val username: String,
    val password: String? = null,
    val roleName: String,
    val shopName: String,
    val shopId: Long? = null,
    val companyName: String? = null,
    val shopAddress: String? = null,
    val isInitialSetup: Boolean = false
)
