/*
 * Coordinates loading and showing AppLovin MAX rewarded ads through two shared deferred signals:
 * loadedAd carries the load result and showCompleted carries the outcome of the current show.
 * loadRewardAd waits up to 5 seconds for an earlier load and drops a result older than 55 minutes.
 * It then checks the network, the free-ad product rule and the cache before starting a new load on
 * the main thread. showRewardAd first waits for the previous show to finish, installs a fresh
 * showCompleted and waits for a load. It then closes at once, grants a free reward, or hands off
 * to RewardShowCoroutine, and onAdClosed or onShowFailedClosed settle the StoreConfig.
 */
package app.reward

import app.ads.AbstractState
import app.ads.AnalyticsDefaults
import app.ads.FallbackState
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import ads.loader.AdAnalyticsListener
import ads.loader.AdListenerAction
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/** Manager for AppLovin MAX rewarded ads. */
object MaxRewardManager {

    private const val TAG = "MaxReward"
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others started in this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var rewardedAd: MaxRewardedAd? = null
    var adUnitId: String? = null

    /** Current ad state. */
    @Volatile
    var adState: Any = ImageTransitionState.fadeIn

    /** Result of the current rewarded ad load. */
    @Volatile
    var loadedAd: CompletableDeferred<AdResult>? = null

    /** Show-result signal. */
    var showCompleted: CompletableDeferred<AbstractState>? = null

    // -- Load side -----------------------------------------------------------

    /** Load a rewarded ad, reusing a cached one while it is still fresh. */
    suspend fun loadRewardAd(
        activity: Activity?,
        adType: AdType,
        listener: OnAdListener?,
        rewardListener: OnAdListener?,
        adUnitId: String
    ) {
        // A null loadedAd yields RedeemLock immediately, while a timeout or an exception from
        // await yields LoadTimeout, which ends the call with a load failure.
        val result = awaitLoadedAd(5000)
        if (result is LoadTimeout) {
            LogManager.w(TAG, "loadRewardAd::timeout")
            AdManager.notifyAdLoadFailed(listener)
            return
        }

        // existAd stays true for a fresh LoadedRewardedAd or any other result; RedeemLock or an
        // expired ad install a new uncompleted deferred, so later waiters block on the new load.
        var existAd = true
        when (result) {
            is RedeemLock -> {
                loadedAd = CompletableDeferred()
                existAd = false
            }
            is LoadedRewardedAd -> {
                // Cached ads are dropped after 55 minutes
                val age = System.currentTimeMillis() - result.loadedAt
                // 55 * 60 * 1000 = 3,300,000 ms; an ad loaded 56 minutes ago has age 3,360,000 and
                // is dropped, while one 54 minutes old is kept.
                if (age >= 55 * 60 * 1000L) {
                    LogManager.w(TAG, "loadRewardAd::ad expired, resetting cache")
                    loadedAd = CompletableDeferred()
                    existAd = false
                }
            }
            else -> {}
        }
        LogManager.w(TAG, "loadRewardAd::$result, existAd=$existAd")

        // Held weakly across suspensions, so each branch re-reads it and may get null.
        val activityRef = WeakReference(activity)
        val context = AnalyticsDefaults.defaultOptions.context
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // When offline, a kept cached result is reported and shown; otherwise the new deferred is
        // completed with RedeemLock to release waiters, and the load fails.
        if (networkInfo == null || !networkInfo.isConnected) {
            LogManager.d(TAG, "loadRewardInternal: network unavailable")
            val act = activityRef.get()
            withContext(Dispatchers.Main) {
                if (existAd) {
                    showCachedAd(act, adType, listener, rewardListener, adUnitId)
                } else {
                    loadedAd?.complete(RedeemLock)
                    AdManager.notifyAdLoadFailed(listener)
                }
            }
            return
        }

        // complete has no effect on an already completed deferred, so a cached LoadedRewardedAd
        // survives this RedeemLock; either way success is reported without loading.
        if (adType == AdType.ACTIVE_REWARD && AdProductManager.getProduct().checkFreeAd(adType)) {
            LogManager.d(TAG, "checkFreeAdConditions: no-ads purchase")
            LogManager.d(TAG, "loadRewardInternal: free ad")
            loadedAd?.complete(RedeemLock)
            val act = activityRef.get()
            withContext(Dispatchers.Main) {
                showCachedAd(act, adType, listener, rewardListener, adUnitId)
            }
            return
        }

        // hasFreshAd only sees a completed deferred, so a load still pending falls through to a
        // new load.
        if (hasFreshAd()) {
            LogManager.d(TAG, "loadRewardInternal: hit cached")
            val act = activityRef.get()
            showCachedAd(act, adType, listener, rewardListener, adUnitId)
            return
        }

        withContext(Dispatchers.Main) {
            val currentActivity = activityRef.get()
            // A destroyed or finishing activity cannot host the load, so waiters are released with
            // RedeemLock and the caller gets a load failure.
            if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing) {
                loadedAd?.complete(RedeemLock)
                AdManager.notifyAdLoadFailed(listener)
            } else {
                LoadRewardLambda(adType, listener, rewardListener, adUnitId, activityRef)()
            }
        }
    }

    // -- Show side -----------------------------------------------------------

    /** Show a rewarded ad after it has been loaded. */
    suspend fun showRewardAd(
        adType: AdType,
        activity: Activity?,
        adUnitId: String,
        listener: OnAdListener?
    ) {
        LogManager.d(TAG, "showRewardAd")

        // Serializes shows: waits up to 5000 ms for the previous show, treats a null showCompleted
        // as CLOSED, and maps a timeout or exception to FallbackState.
        val result = awaitShowResult(5000)
        if (result is FallbackState) {
            LogManager.d(TAG, "showRewardAd::timeout")
            AdManager.notifyRewardFailed(listener)
            return
        }

        // Replaced before awaiting the load so a concurrent showRewardAd waits on this show; each
        // early return below completes it directly or through onAdClosed.
        showCompleted = CompletableDeferred()

        val loaded = awaitLoadedAd(5000)
        if (loaded is LoadTimeout) {
            AdManager.notifyRewardFailed(listener)
            showCompleted?.complete(PendingState.FAILED)
            return
        }

        val activityRef = WeakReference(activity)

        // Bundles the caller's listener for this show; onAdClosed and onShowFailedClosed read and
        // set its initialized and enabled flags.
        val store = StoreConfig(
            AdAnalyticsListener(adUnitId, listener, 3),
            AdAnalyticsListener(adUnitId, listener, 4),
            AdListenerAction(listener, 1),
            AdAnalyticsListener(adUnitId, listener, 5)
        )

        val act = activityRef.get()
        val context = AnalyticsDefaults.defaultOptions.context
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            LogManager.d(TAG, "showRewardInternal: network unavailable")
            withContext(Dispatchers.Main) {
                onAdClosed(store)
            }
            return
        }

        if (act == null || act.isDestroyed || act.isFinishing) {
            LogManager.d(TAG, "showRewardInternal: activity destroy")
            withContext(Dispatchers.Main) {
                onAdClosed(store)
            }
            return
        }

        var isFree = false
        if (adType == AdType.ACTIVE_REWARD && AdProductManager.getProduct().checkFreeAd(adType)) {
            LogManager.d(TAG, "checkFreeAdConditions: no-ads purchase")
            isFree = true
        }
        // The store is marked initialized and enabled before closing, so onAdClosed skips its own
        // setup and passes true to timeSource.
        if (isFree) {
            LogManager.d(TAG, "showRewardInternal::free ad")
            withContext(Dispatchers.Main) {
                // A free ad counts as shown and rewarded
                store.secondaryStore()
                store.initialized = true
                store.enabled = true
                onAdClosed(store)
            }
        } else {
            withContext(Dispatchers.Main) {
                RewardShowCoroutine(store, act, adUnitId).run()
            }
        }
    }

    // -- Helpers --

    fun hasFreshAd(): Boolean {
        val deferred = loadedAd
        // The value is read without suspending and only once completed; a pending load or any
        // result other than LoadedRewardedAd counts as not fresh.
        val completed = if (deferred != null && deferred.isCompleted) deferred.getCompleted() else null
        val loaded = completed as? LoadedRewardedAd ?: return false
        return System.currentTimeMillis() - loaded.loadedAt < 55 * 60 * 1000L
    }

    suspend fun awaitLoadedAd(timeoutMs: Long): AdResult =
        try {
            // withTimeout throws TimeoutCancellationException, an Exception subclass, which the
            // catch maps to LoadTimeout like any other failure of await.
            withTimeout(timeoutMs) { loadedAd?.await() ?: RedeemLock }
        } catch (e: Exception) {
            LoadTimeout
        }

    suspend fun awaitShowResult(timeoutMs: Long): AbstractState =
        try {
            // Same pattern for the show signal, with FallbackState.instance as the timeout result.
            withTimeout(timeoutMs) { showCompleted?.await() ?: PendingState.CLOSED }
        } catch (e: Exception) {
            FallbackState.instance
        }

    suspend fun showCachedAd(
        activity: Activity?,
        adType: AdType,
        listener: OnAdListener?,
        rewardListener: OnAdListener?,
        adUnitId: String
    ) {
        // Success is reported on every call, but the ad is shown only for ACTIVE_REWARD with a
        // non-null rewardListener.
        AdManager.notifyAdLoadSuccess(listener)
        if (adType == AdType.ACTIVE_REWARD && rewardListener != null) {
            AdManager.showRewardedAd(adType, activity, adUnitId, rewardListener)
        }
    }

    fun onAdClosed(store: StoreConfig) {
        LogManager.d(TAG, "handleAdDisallowedShowed")
        LogManager.d(TAG, "handleAdDisallowedClosed")
        showCompleted?.complete(PendingState.CLOSED)
        // A store not yet settled is marked initialized but disabled, so timeSource gets false; a
        // store already settled, as in the free case, keeps its enabled value.
        if (!store.initialized) {
            store.secondaryStore()
            store.initialized = true
            store.enabled = false
        }
        store.timeSource(store.enabled)
    }

    fun onShowFailedClosed(adUnitId: String, store: StoreConfig) {
        LogManager.d(TAG, "handleAdShowFailedClosed")
        adState = ImageTransitionState.fadeIn
        // Clearing loadedAd makes the next awaitLoadedAd return RedeemLock at once, so
        // loadRewardAd installs a new deferred and loads again.
        loadedAd = null
        if (!store.initialized) {
            store.secondaryStore()
            store.initialized = true
            store.enabled = false
        }
        // Passes false whatever enabled holds, unlike onAdClosed.
        store.timeSource(false)
        // Completed before the reload is requested, so a waiting showRewardAd can proceed.
        showCompleted?.complete(PendingState.CLOSED)
        AdManager.reloadRewardedAd(adUnitId)
    }
}
