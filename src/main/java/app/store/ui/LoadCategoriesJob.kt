/*
 * Loads categories and hands them to StoreActivity.setCategories. A failed call, a Success without
 * data and an empty list all end in the single-category fallback, and only a non-empty list makes
 * categoryScroll visible.
 */
package app.store.ui

import android.view.View
import com.android.network.NetworkResult
import com.dallavik.store.StoreActivity
import com.dallavik.store.api.CategoryItem

class LoadCategoriesJob(private val activity: StoreActivity) {

    suspend fun run() {
        val result = NetworkResult.safeApiCall {
            FetchCategoriesRequest().run()
        }

        val data = (result as? NetworkResult.Success)?.data
        val categories = data?.categories ?: emptyList()

        if (categories.isNotEmpty()) {
            StoreActivity.setCategories(activity, categories)
            activity.binding.categoryScroll.visibility = View.VISIBLE
        } else {
            // fall back to a single category with an empty key
            StoreActivity.setCategories(activity, listOf(CategoryItem("", 0)))
        }
    }
}
