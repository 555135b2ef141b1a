package com.hs.steps.model

/** A new community post: its text and the images uploaded for it. */
data class CreatePostRequest(
    val title: String,
    val content: String,
    val images: List<CommunityImageItem>,
)
