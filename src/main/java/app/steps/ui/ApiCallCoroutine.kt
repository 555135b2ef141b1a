/*
 * Wraps a community feed request for the page number given at construction as a suspend function
 * object, returning whatever NetworkResult.safeApiCall yields for a CommunityFeedFetcher.
 */
package app.steps.ui

import app.community.CommunityFeedFetcher
import com.android.network.NetworkResult
import com.hs.steps.model.CommunityFeedData
import kotlinx.coroutines.CoroutineScope

class ApiCallCoroutine(private val amount: Int) : suspend (CoroutineScope) -> NetworkResult<CommunityFeedData> {

    override suspend fun invoke(scope: CoroutineScope): NetworkResult<CommunityFeedData> {
        val page = amount
        return NetworkResult.safeApiCall(CommunityFeedFetcher(page))
    }
}
