/*
 * Suspends on RewardManager.fetchHistoryOnIo, always for page 1, returning its result.
 */
package app.reward.history

import app.reward2.RewardManager

class HistoryRewardsFetcher {
    suspend fun fetch() = RewardManager.fetchHistoryOnIo(1)
}
