/*
 * Fetches the category list from the store service and returns its data, throwing ApiException
 * with the response code when the call fails or carries no data; the shown caller runs it inside
 * safeApiCall.
 */
package app.store.ui

import com.dallavik.store.api.CategoryListData
import com.dallavik.store.api.WallpaperApiService

class FetchCategoriesRequest {

    suspend fun run(): CategoryListData {
        val storeService = StoreApiClient.service.value as WallpaperApiService
        val response = storeService.getCategories()

        if (!response.isSuccess) {
            throw com.android.network.ApiException(response.code, response.message)
        }

        return response.data
            ?: throw com.android.network.ApiException(response.code, "Empty data")
    }
}
