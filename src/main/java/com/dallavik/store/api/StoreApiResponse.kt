package com.dallavik.store.api

import com.google.gson.annotations.SerializedName

/**
 * The store's response envelope: { code, message, data }; a code of 0 means success.
 */
data class StoreApiResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: T? = null,
) {
    val isSuccess: Boolean get() = code == 0
}

data class CategoryListData(
    @SerializedName("categories") val categories: List<CategoryItem> = emptyList()
)

/**
 * A wallpaper category: its key, which the list call filters by, and how many wallpapers it holds.
 */
data class CategoryItem(
    @SerializedName("category") val category: String,
    @SerializedName("count") val count: Int = 0
)

data class OwnedWallpaperListData(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName("pageSize") val pageSize: Int = 50,
    @SerializedName("totalPages") val totalPages: Int = 1,
    @SerializedName("backgrounds") val backgrounds: List<WallpaperProduct> = emptyList()
)

data class PurchaseWallpaperRequest(
    @SerializedName("productId") val productId: String
)

/**
 * The purchased wallpaper as the server now holds it for this user.
 */
data class PurchaseWallpaperData(
    @SerializedName("productId") val productId: String,
    @SerializedName("owned") val owned: Boolean,
    @SerializedName("acquiredAt") val acquiredAt: Long? = null
)
