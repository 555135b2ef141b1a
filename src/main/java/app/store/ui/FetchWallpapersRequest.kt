/*
 * Fetches one page of wallpapers for an optional category and returns its data, throwing
 * ApiException with the response code when the call fails or the data is null.
 */
package app.store.ui

import com.dallavik.store.api.WallpaperApiService
import com.dallavik.store.api.WallpaperListData

class FetchWallpapersRequest(
    private val page: Int,
    private val category: String?
) {

    suspend fun run(): WallpaperListData {
        val storeService = StoreApiClient.service.value as WallpaperApiService
        // Requests 50 items per page; a null or blank category is passed on as null.
        val response = storeService.getWallpaperList(
            page,
            50,
            category?.takeIf { it.isNotBlank() }
        )

        if (!response.isSuccess) {
            throw com.android.network.ApiException(response.code, response.message)
        }

        return response.data
            ?: throw com.android.network.ApiException(response.code, "Empty data")
    }
}
