/*
 * Maps one wallpaper from the store's JSON, with each property bound to its key by SerializedName.
 */
package com.dallavik.store.api

import com.google.gson.annotations.SerializedName

data class WallpaperProduct(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("category")
    val category: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("listPrice")
    val listPrice: Int,
    @SerializedName("actualPrice")
    val actualPrice: Int,
    @SerializedName("isFree")
    val isFree: Boolean,
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("recommended")
    val recommended: Boolean = false,
    @SerializedName("owned")
    val owned: Boolean,
    @SerializedName("acquiredAt")
    val acquiredAt: Long? = null
)
