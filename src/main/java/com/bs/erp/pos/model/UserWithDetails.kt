/*
 * Pairs a User with its Role and ShopEntity, either of which may be null.
 */
package com.bs.erp.pos.model

import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User

data class UserWithDetails(
    val user: User,
    val role: Role?,
    val shop: ShopEntity?
)
