package app.reward

import app.ads.PendingState
import app.ads.WebClickTarget

/**
 * Suspends the current coroutine
 * until the interstitial being shown is closed. If no ad is showing, returns immediately.
 */
internal suspend fun awaitNextAdLoad(): WebClickTarget =
  InterstitialAdManager.showDeferred?.await() ?: PendingState.idle
