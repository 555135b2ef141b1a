/*
 * Suspends on MaxRewardManager.showCompleted and returns its state, or PendingState.empty when it
 * is absent or completes with null.
 */
package app.reward

import app.ads.AbstractState
import app.ads.PendingState

internal class AwaitAdLambda() {
    suspend operator fun invoke(): AbstractState {
        val deferred = MaxRewardManager.showCompleted ?: return PendingState.empty
        val state = deferred.await() as AbstractState?
        return state ?: PendingState.empty
    }
}
