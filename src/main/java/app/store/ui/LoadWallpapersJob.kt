package app.store.ui

import android.widget.Toast
import app.store.ui2.WallpaperAdapter
import catalog.CategoryState
import com.android.network.NetworkResult
import com.dallavik.store.R
import com.dallavik.store.StoreActivity

class LoadWallpapersJob(
    private val page: Int,
    private val category: String,
    private val state: CategoryState,
    private val activity: StoreActivity
) {
    suspend fun run() {
        val result = NetworkResult.safeApiCall {
            // An empty category becomes null, which leaves the category out of the request.
            FetchWallpapersRequest(page, category.takeIf { it.isNotEmpty() }).run()
        }

        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                state.page = data.page
                state.totalPages = data.totalPages

                val adapter = activity.categoryAdapters.getOrPut(category) {
                    WallpaperAdapter(StoreClickHandler(activity, 2))
                }

                // Page 1 replaces the list. Later pages are appended to the list already shown.
                if (page == 1) {
                    adapter.submitList(data.backgrounds)
                } else {
                    adapter.submitList(adapter.currentList + data.backgrounds)
                }
            }
            is NetworkResult.Error -> {
                // Only page 1 reports a failure. On an Error, the state's page and totalPages stay
                // unchanged.
                if (page == 1) {
                    Toast.makeText(activity, activity.getString(R.string.bg_load_failed), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }

        // This runs after both outcomes, so the loading flag never stays set after a Success or
        // Error result.
        state.isLoading = false
    }
}
