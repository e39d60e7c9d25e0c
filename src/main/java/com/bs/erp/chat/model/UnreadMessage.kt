package com.bs.erp.chat.model

/**
 * A message not yet read, stored under unreadMessages/{receiverId}/{pushId}; messageId is that push
 * key, filled in after reading.
 */
data class UnreadMessage(
    val messageId: String = "",
    val senderId: String = "",
    val text: String = "",
    val timestamp: Long = 0L
)
