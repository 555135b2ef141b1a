package ads.loader

import app.ads.AbstractState
import app.ads.PendingState

/** Waits on the pending deferred (if any) and returns its result; PendingState.none if pendingShow is null or yields null. */
suspend fun awaitCachedInterstitialAd(): AbstractState {
    // Returns PendingState.none at once, without suspending, when nothing is pending.
    val deferred = RewardAdManager.pendingShow ?: return PendingState.none
    // A null result also maps to none.
    return deferred.await() ?: PendingState.none
}
