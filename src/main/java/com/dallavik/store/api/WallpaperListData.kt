/*
 * One page of wallpapers, shared by the list and recommendation endpoints.
 */
package com.dallavik.store.api

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so Gson
 * keeps these defaults for any missing JSON key.
 */
data class WallpaperListData(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("pageSize")
    val pageSize: Int = 50,
    @SerializedName("totalPages")
    val totalPages: Int = 1,
    @SerializedName("backgrounds")
    val backgrounds: List<WallpaperProduct> = emptyList()
)
