/*
 * Sends one create-post request with the given title, content and images through createPostCall,
 * wrapped in NetworkResult.safeApiCall, and returns that NetworkResult.
 */
package app.reward3

import app.community.createPostCall
import com.android.network.NetworkResult
import com.hs.steps.model.CommunityImageItem

class ShareRequestJob(
    private val title: String,
    private val content: String,
    private val images: List<CommunityImageItem>,
) {
    suspend fun run(): NetworkResult<*> {
        return NetworkResult.safeApiCall { createPostCall(title, content, images) }
    }
}
