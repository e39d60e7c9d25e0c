package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.User

/**
 * Bundles one User with its roles and its permissions, kept as separate lists.
 */
data class UserWithRolesAndPermissions(val user: User, val roles: List<Role>, val permissions: List<Permission>)
