package app.reward

/**
 * Awaits the result of an in-flight interstitial load, or returns [RedeemLock] when none is pending.
 */
internal suspend fun awaitCachedAdLoad(): AdResult =
  InterstitialAdManager.loadDeferred?.await() ?: RedeemLock
