package app.store.ui

import android.widget.Toast
import app.store.ui2.WallpaperAdapter
import catalog.CategoryState
import com.android.network.NetworkResult
import com.dallavik.store.R
import com.dallavik.store.StoreActivity

class LoadWallpapersJob(
    private val catId: Int,
    private val cursor: String,
    private val page: CategoryState,
    private val activity: StoreActivity
) {
    suspend fun run() {
        val result = NetworkResult.safeApiCall {
            // An empty cursor becomes null, which requests the first page.
            FetchWallpapersRequest(catId, cursor.takeIf { it.isNotEmpty() }).run()
        }

        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                page.page = data.page
                page.totalPages = data.totalPages

                val adapter = activity.categoryAdapters.getOrPut(cursor) {
                    WallpaperAdapter(StoreClickHandler(activity, 2))
                }

                // Category 1 replaces the list with this page. Other categories append this page
                // to the list already shown.
                if (catId == 1) {
                    adapter.submitList(data.backgrounds)
                } else {
                    adapter.submitList(adapter.currentList + data.backgrounds)
                }
            }
            is NetworkResult.Error -> {
                // Only category 1 reports a failure. On an Error, page and totalPages stay
                // unchanged.
                if (catId == 1) {
                    Toast.makeText(activity, activity.getString(R.string.bg_load_failed), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }

        // This runs after both outcomes, so the loading flag never stays set after a Success or
        // Error result.
        page.isLoading = false
    }
}
