package app.steps.ui

import app.community.CommunityFeedFetcher
import com.android.network.NetworkResult
import kotlinx.coroutines.CoroutineScope

class ApiCallCoroutine(private val amount: Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // amount is passed through unchanged as the page number for the feed request.
        val page = amount
        return NetworkResult.safeApiCall(CommunityFeedFetcher(page))
    }
}
