package ads.loader

/**
 * A null deferred means no load was started, so callers get NoAd at once instead of
 * suspending.
 */
internal suspend fun awaitCachedAdState(): AdResult {
    return InterstitialAdHelper.cacheDeferred?.await() ?: NoAd
}
