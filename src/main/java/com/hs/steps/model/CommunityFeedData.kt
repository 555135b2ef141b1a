package com.hs.steps.model

/** One page of the community feed. */
data class CommunityFeedData(
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
    val totalPages: Int = 1,
    val posts: List<CommunityPostItem> = emptyList(),
)
