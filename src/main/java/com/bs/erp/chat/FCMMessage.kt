package com.bs.erp.chat

/** Body of an FCM HTTP v1 send request: {"message": {...}}. */
data class FCMMessage(
    val message: Message
)
