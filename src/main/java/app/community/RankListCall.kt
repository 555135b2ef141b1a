/*
 * Fetches the rank list and returns the whole response, leaving success checks to the caller.
 */
package app.community

import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.BaseResponse
import com.hs.steps.model.RankData

suspend fun rankListCall(): BaseResponse<RankData> {
    val r = ApiServiceProvider.getApiService().getRankListCoroutine()
    return r
}
