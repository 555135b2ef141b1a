package com.hs.steps.model

/** An image of a community post: its CDN address and pixel size. */
data class CommunityImageItem(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)
