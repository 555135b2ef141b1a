/*
 * Suspends until a show outcome arrives, or returns notShown when no show deferred exists.
 */
package ads.loader

import app.ads.AbstractState
import app.ads.PendingState

internal suspend fun awaitShowResult(): AbstractState {
    return InterstitialAdHelper.showDeferred?.await() ?: PendingState.notShown
}
