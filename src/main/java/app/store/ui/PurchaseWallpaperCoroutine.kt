/*
 * Purchases one wallpaper and returns its data, throwing ApiException with the response code when
 * the call fails or a success carries no data.
 */
package app.store.ui

import com.android.network.ApiException
import com.dallavik.store.api.PurchaseWallpaperData
import com.dallavik.store.api.PurchaseWallpaperRequest

suspend fun purchaseWallpaper(wallpaperId: String): PurchaseWallpaperData {
    val r = wallpaperApiService.purchaseWallpaper(PurchaseWallpaperRequest(wallpaperId))
    if (r.isSuccess) {
        return r.data ?: throw ApiException(r.code, "Empty data")
    } else {
        throw ApiException(r.code, r.message)
    }
}
