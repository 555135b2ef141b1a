/*
 * Declares the store's wallpaper HTTP endpoints as Retrofit suspend functions, so they must be
 * called from a coroutine. Each returns its payload inside StoreApiResponse. The browse,
 * recommendation and owned calls take page and pageSize, and the purchase call posts a request
 * body.
 */
package com.dallavik.store.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WallpaperApiService {

    @GET("api/store/background/list")
    suspend fun getWallpaperList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("category") category: String? = null
    ): StoreApiResponse<WallpaperListData>

    @GET("api/store/background/categories")
    suspend fun getCategories(): StoreApiResponse<CategoryListData>

    @GET("api/store/background/recommend")
    suspend fun getRecommendedWallpapers(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): StoreApiResponse<WallpaperListData>

    /**
     * Unlike the list and recommendation calls, this one maps into OwnedWallpaperListData rather
     * than WallpaperListData.
     */
    @GET("api/store/background/owned")
    suspend fun getOwnedWallpapers(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): StoreApiResponse<OwnedWallpaperListData>

    @POST("api/store/background/purchase")
    suspend fun purchaseWallpaper(
        @Body request: PurchaseWallpaperRequest
    ): StoreApiResponse<PurchaseWallpaperData>
}
