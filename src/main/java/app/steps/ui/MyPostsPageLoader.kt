/*
 * Fetches one page of the user's posts through safeApiCall and returns its NetworkResult.
 */
package app.steps.ui

import app.community.MyPostsFetcher
import com.android.network.NetworkResult
import com.hs.steps.model.MyPostsData

class MyPostsPageLoader(private val page: Int) {
    suspend fun load(): NetworkResult<MyPostsData> = NetworkResult.safeApiCall(MyPostsFetcher(page))
}
