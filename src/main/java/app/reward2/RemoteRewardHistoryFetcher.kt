/*
 * Fetches one page of reward history from the server and logs a summary of the response. It
 * returns the data after passing it through RewardManager.clampAmounts.
 */
package app.reward2

import com.android.coin.RewardHistoryData
import com.android.log.LogManager

class RemoteRewardHistoryFetcher(
    private val page: Int,
    private val pageSize: Int
) {

    suspend fun fetch(): RewardHistoryData? {
        return try {
            val resp = RewardManager.api.fetchHistory(page, pageSize)
            LogManager.d(
                "RewardManager",
                "getRemoteRewardHistory: code=${resp.code} msg=${resp.msg} records=${resp.data?.records?.size}"
            )
            // Null is returned when the response is not successful, when it carries no data, or
            // when the call throws.
            if (resp.isSuccess()) resp.data?.let { RewardManager.clampAmounts(it) } else null
        } catch (e: Exception) {
            LogManager.w(
                "RewardManager",
                "getRemoteRewardHistory failed: ${e.javaClass.simpleName} ${e.message}"
            )
            null
        }
    }
}
