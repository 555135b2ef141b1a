package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 我的帖子条目
 * 注意：title/content/authorName 等字段缺省时默认空字符串（不为 null）
 */
data class MyPostItem(
    @SerializedName("postId")       val postId:       String            = "",
    @SerializedName("userId")       val userId:       Long              = 0L,
    @SerializedName("authorName")   val authorName:   String            = "",
    @SerializedName("title")        val title:        String            = "",
    @SerializedName("content")      val content:      String            = "",
    @SerializedName("images")       val images:       List<CommunityImageItem> = emptyList(),
    @SerializedName("status")       val status:       String            = "",
    @SerializedName("rejectReason") val rejectReason: String?           = null,
    @SerializedName("reviewedAt")   val reviewedAt:   Long              = 0L,
    @SerializedName("createdAt")    val createdAt:    Long              = 0L,
) {
    /** 转换为 CommunityPostItem（丢弃 rejectReason） */
    fun toCommunityPostItem() = CommunityPostItem(
        postId     = postId,
        userId     = userId,
        authorName = authorName,
        title      = title,
        content    = content,
        images     = images,
        createdAt  = createdAt,
        reviewedAt = reviewedAt,
        status     = status,
    )
}
