package ads.loader

/** Waits on the active load (if any) and returns its result; NoAd if pendingLoad is null or yields null. */
suspend fun awaitCachedRewardAd(): AdResult {
    // Returns NoAd at once, without suspending, when no load is pending.
    val deferred = RewardAdManager.pendingLoad ?: return NoAd
    // A null result also maps to NoAd.
    return deferred.await() ?: NoAd
}
