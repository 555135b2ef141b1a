/*
 * Fetches pending coin grants from the server and returns them, or null on an unsuccessful
 * response or any exception.
 */
package app.reward2

import com.android.coin.CoinGrant
import com.android.log.LogManager

class PendingGrantsFetcher {

    suspend fun fetch(): List<CoinGrant>? {
        return try {
            val resp = RewardManager.api.fetchPendingGrants()
            if (resp.isSuccess) {
                // lastSyncTime is updated only after a successful response, even when that
                // response carries no grants.
                RewardManager.lastSyncTime = System.currentTimeMillis()
                resp.data?.grants
            } else {
                null
            }
        } catch (e: Exception) {
            LogManager.w(
                "RewardManager",
                "getPendingGrants failed: ${e.javaClass.simpleName} ${e.message}"
            )
            null
        }
    }
}
