/*
 * Carries a created user's id, whether it reached the server, and a message.
 */
package com.bs.erp.pos.data.repository

data class CreateUserResult(val userId: Long?, val serverSynced: Boolean = false, val message: String? = null)
