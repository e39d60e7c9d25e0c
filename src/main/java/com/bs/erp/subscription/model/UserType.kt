package com.bs.erp.subscription.model

/**
 * A user (package) type offered on the subscription form.
 */
data class UserType(
    val id: Int,
    val typeName: String,
    val description: String
)
