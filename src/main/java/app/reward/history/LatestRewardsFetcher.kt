/*
 * Suspends on RewardManager.fetchOnIo, always for page 1, returning its result.
 */
package app.reward.history

import app.reward2.RewardManager

class LatestRewardsFetcher {
    suspend fun fetch()  =  RewardManager.fetchOnIo(1)
}
