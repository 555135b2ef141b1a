package com.hs.steps.model

/** A message of the inbox; group invites carry their group and answer. */
data class MessageItem(
    val messageId: String = "",
    val title: String = "",
    val senderName: String = "",
    val content: String = "",
    val createdAt: Long = 0L,
    val isRead: Boolean = false,
    val msgType: String = "",
    val inviteStatus: String = "",
    val groupId: String = "",
)
