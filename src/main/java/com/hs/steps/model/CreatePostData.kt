package com.hs.steps.model

/** A created post, waiting for review. */
data class CreatePostData(
    val postId: String = "",
    val status: String = "",
    val createdAt: Long = 0L,
)
