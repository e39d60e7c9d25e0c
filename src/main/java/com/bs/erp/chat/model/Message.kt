package com.bs.erp.chat.model

/**
 * One chat message as stored under chats/{roomId}/{pushId}. The defaults give the no-argument
 * constructor that database reads need.
 */
data class Message(
    val senderId: String = "",
    val receiverId: String = "",
    val text: String = "",
    val timestamp: Long = 0L
)
