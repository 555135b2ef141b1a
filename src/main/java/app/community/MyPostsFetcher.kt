package app.community

import com.android.network.ApiException
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.MyPostsData

/** Fetches one page of the user's own posts, of every status; a failed reply throws its code and message. */
class MyPostsFetcher(private val page: Int) : suspend () -> MyPostsData {
    override suspend fun invoke(): MyPostsData {
        val r = ApiServiceProvider.getApiService().getMyPosts(page = page)
        if (!r.isSuccess) throw ApiException(r.code, r.message)
        return r.data ?: throw ApiException(-1, "Empty response data")
    }
}
