package ads.loader

/**
 * A null deferred means no load was started, so callers get NullResult at once instead of
 * suspending.
 */
internal suspend fun awaitCachedAdState(): AdState {
    return InterstitialAdHelper.cacheDeferred?.await() ?: NullResult.instance
}
