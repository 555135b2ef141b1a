package com.android.config

import com.google.gson.annotations.SerializedName

/**
 * Server notice item.
 */
data class NoticeItem(
    @SerializedName("content")
    val content: String?
)
