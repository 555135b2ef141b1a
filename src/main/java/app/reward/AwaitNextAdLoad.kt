package app.reward

import app.ads.PendingState
import app.ads.AbstractState

/**
 * Suspends the current coroutine
 * until the interstitial being shown is closed. If no ad is showing, returns immediately.
 */
internal suspend fun awaitNextAdLoad(): AbstractState =
  InterstitialAdManager.showDeferred?.await() ?: PendingState.idle
