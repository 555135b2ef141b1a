/*
 * Fetches one post's detail by post id, wrapped in NetworkResult.safeApiCall.
 */
package app.steps

import app.community.postDetailCall
import com.android.network.NetworkResult

class ShareStatusRequest(private val postId: String) {
    suspend operator fun invoke() = NetworkResult.safeApiCall { postDetailCall(postId) }
}
