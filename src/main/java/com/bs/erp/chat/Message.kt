/*
 * Holds a target token with an optional notification and an optional string data map.
 */
package com.bs.erp.chat

data class Message(
    val token: String,
    val notification: Notification? = null,
    val data: Map<String, String>? = null
)
