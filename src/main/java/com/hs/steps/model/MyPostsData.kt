package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 我的帖子列表响应
 */
data class MyPostsData(
    @SerializedName("total")      val total:      Int             = 0,
    @SerializedName("page")       val page:       Int             = 1,
    @SerializedName("pageSize")   val pageSize:   Int             = 20,
    @SerializedName("totalPages") val totalPages: Int             = 1,
    @SerializedName("posts")      val posts:      List<MyPostItem> = emptyList(),
)
