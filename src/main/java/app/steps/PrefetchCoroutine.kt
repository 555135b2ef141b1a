/*
 * Suspends while RewardManager applies any pending reward grants.
 */
package app.steps

import app.reward2.RewardManager

internal suspend fun prefetchRewards() {
    RewardManager.applyPendingGrants()
}
