package app.reward

/**
 * Awaits the result of an in-flight interstitial load, or returns [NoFill] when none is pending.
 */
internal suspend fun awaitCachedAdLoad(): LoadResult =
  InterstitialAdManager.loadDeferred?.await() ?: NoFill
