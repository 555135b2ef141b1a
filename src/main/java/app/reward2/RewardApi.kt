/*
 * Declares the Retrofit endpoints of the coin reward server: fetching pending grants, posting a
 * batch of records, and reading paged history.
 */
package app.reward2

import com.android.coin.CoinGrantsResponse
import com.android.coin.RewardBatchRequest
import com.android.coin.RewardBatchResponse
import com.android.coin.RewardHistoryResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RewardApi {

    @GET("api/coin/grants/pending")
    suspend fun fetchPendingGrants(): CoinGrantsResponse

    @POST("api/coin/record/batch")
    suspend fun postRecordBatch(@Body body: RewardBatchRequest): RewardBatchResponse

    /**
     * The page and pageSize arguments are sent as the page and page_size query parameters.
     */
    @GET("api/coin/history")
    suspend fun fetchHistory(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): RewardHistoryResponse
}
