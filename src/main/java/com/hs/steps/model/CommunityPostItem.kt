package com.hs.steps.model

/** A post of the community feed. */
data class CommunityPostItem(
    val postId: String = "",
    val userId: Long = 0L,
    val authorName: String = "",
    val title: String = "",
    val content: String = "",
    val images: List<CommunityImageItem> = emptyList(),
    val createdAt: Long = 0L,
    val reviewedAt: Long = 0L,
    val status: String = "",
)
