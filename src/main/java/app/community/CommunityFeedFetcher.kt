package app.community

import com.android.network.ApiException
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.CommunityFeedData

/** Fetches one page of 20 feed posts; a failed reply throws its code and message. */
class CommunityFeedFetcher(private val page: Int) : suspend () -> CommunityFeedData {
    override suspend fun invoke(): CommunityFeedData {
        val r = ApiServiceProvider.getApiService().getCommunityPostFeed(page, 20)
        if (!r.isSuccess) throw ApiException(r.code, r.message)
        return r.data ?: throw ApiException(-1, "Empty response data")
    }
}
