/*
 * Loads one post's details by ID, throwing ApiException when the call fails.
 */
package app.community

import com.hs.steps.api.ApiServiceProvider
import com.android.network.ApiException
import com.hs.steps.model.MyPostItem

suspend fun postDetailCall(postId: String): MyPostItem {
    val r = ApiServiceProvider.getApiService().getPostDetail(postId)
    if (!r.isSuccess) throw ApiException(r.code, r.message)
    // A successful response with null data is still an error, reported with code -1.
    return r.data ?: throw ApiException(-1, "Empty response data")
}
