package com.hs.steps.model

/** Marks one message, or with [isAllRead] every message, as read. */
data class MessageReadRequest(
    val messageId: String? = null,
    val isAllRead: Boolean = false,
)
