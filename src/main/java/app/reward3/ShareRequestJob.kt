package app.reward3

import app.community.CreatePostCall
import com.android.network.NetworkResult

class ShareRequestJob(
    private val authToken: String,
    private val postId: String,
    private val caption: String,
    private val tags: List<String>,
) {
    suspend fun run(): NetworkResult<*> {
        // The result is star-projected, so callers must check the payload type themselves.
        return NetworkResult.safeApiCall(CreatePostCall(authToken, postId, caption, tags))
    }
}
