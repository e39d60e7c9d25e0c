package com.bs.erp.pos.utils

/**
 * Names shared by the POS Room entities and the queries that read them.
 */
object Constants {
    object Tables {
        const val TABLE_USERS = "users"
        const val TABLE_USER_ROLES = "user_roles"
    }
}
