package com.bs.erp.chat

/** The notification part of an FCM HTTP v1 message: what the device shows when the app is in the background. */
data class Notification(
    val title: String,
    val body: String
)
