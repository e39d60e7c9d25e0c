package com.bs.erp.pos.data.repository

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserRole

/**
 * Bundles one User with its roles (through user_roles) and the permissions of its POS role
 * (posRoleId, through role_permissions), kept as separate lists.
 */
data class UserWithRolesAndPermissions(
    @Embedded val user: User,
    @Relation(parentColumn = "userId", entityColumn = "roleId", associateBy = Junction(UserRole::class))
    val roles: List<Role>,
    @Relation(
        parentColumn = "posRoleId",
        entityColumn = "permission_id",
        associateBy = Junction(RolePermission::class, parentColumn = "roleId", entityColumn = "permissionId")
    )
    val permissions: List<Permission>
)
