/*
 * Creates a community post from a title, content and images, and returns the server's data; it
 * throws ApiException when the reply fails or carries no data.
 */
package app.community

import com.android.network.ApiException
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.CommunityImageItem
import com.hs.steps.model.CreatePostData
import com.hs.steps.model.CreatePostRequest

suspend fun createPostCall(title: String, content: String, images: List<CommunityImageItem>): CreatePostData {
    val r = ApiServiceProvider.getApiService().createCommunityPost(CreatePostRequest(title, content, images))
    if (!r.isSuccess) throw ApiException(r.code, r.message)
    return r.data ?: throw ApiException(-1, "Empty response data")
}
