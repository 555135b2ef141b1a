package app.store.ui

import com.android.network.NetworkManager
import com.dallavik.store.api.WallpaperApiService

/** The store's server API, built once on the app's authenticated client. */
object StoreApiClient {
    val service: Lazy<WallpaperApiService> = lazy { NetworkManager.createMainService<WallpaperApiService>() }
}

val wallpaperApiService: WallpaperApiService get() = StoreApiClient.service.value
