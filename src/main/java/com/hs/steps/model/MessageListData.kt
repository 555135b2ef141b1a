package com.hs.steps.model

/** One page of the inbox. */
data class MessageListData(
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
    val totalPages: Int = 1,
    val messages: List<MessageItem> = emptyList(),
)
