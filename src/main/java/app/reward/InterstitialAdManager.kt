/*
 * Loads and shows a MAX interstitial using two shared deferreds: loadDeferred holds the outcome of
 * the latest load, and showDeferred is completed when a show attempt ends. loadInterstitialAd
 * waits up to 5 s on the load deferred and resets it when the entry is missing or older than 55
 * minutes. It then checks connectivity and takes one of three routes: a free-ad route, reuse of
 * the cached ad, or a fresh load on the main thread. showInterstitialAd waits for any earlier show
 * to finish, opens a new showDeferred, waits for the load, and then shows through StoreConfig or
 * goes to handleAdClosed.
 */
package app.reward

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.ads.AbstractState
import app.ads.AnalyticsDefaults
import app.ads.FallbackState
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import com.applovin.mediation.ads.MaxInterstitialAd
import java.lang.ref.WeakReference
import ads.loader.AdAnalyticsListener
import ads.loader.AdListenerAction
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object InterstitialAdManager {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Null means no load is tracked, and awaitLoadedAd then returns RedeemLock. It is volatile
     * because coroutines read and replace it across suspension points.
     */
    @Volatile
    var loadDeferred: CompletableDeferred<AdResult>? = null

    /**
     * Completed with PendingState.FINISHED by the close and failure handlers, or with notShown
     * when the load times out. The next showInterstitialAd waits on it before starting.
     */
    var showDeferred: CompletableDeferred<AbstractState>? = null
    var interstitialAd: MaxInterstitialAd? = null
    var pendingCallback: OnAdListener? = null

    @Volatile
    var placeholderState: ImageTransitionState = ImageTransitionState.fadeIn

    /**
     * Completes showDeferred first so a queued show can proceed. On the first call for a config,
     * it runs secondaryStore once, marks the config initialized and disables it, then passes
     * enabled to timeSource. For example, a fresh config gives timeSource(false), and later calls
     * pass the current enabled value.
     */
    fun handleAdClosed(config: StoreConfig) {
        LogManager.d("MaxInterstitial", "handleAdDisallowedShowed")
        LogManager.d("MaxInterstitial", "handleAdDisallowedClosed")
        showDeferred?.complete(PendingState.FINISHED)
        if (!config.initialized) {
            config.secondaryStore.invoke()
            config.initialized = true
            config.enabled = false
        }
        config.timeSource.invoke(config.enabled)
    }

    /**
     * Unlike handleAdClosed, this clears loadDeferred so the next load starts fresh, always passes
     * false to timeSource, completes showDeferred only after the config callbacks, and asks
     * AdManager to reload the unit.
     */
    fun handleAdShowFailed(
        adUnitId: String,
        config: StoreConfig
    ) {
        LogManager.d("MaxInterstitial", "handleAdShowFailedClosed")
        placeholderState = ImageTransitionState.fadeIn
        loadDeferred = null
        if (!config.initialized) {
            config.secondaryStore.invoke()
            config.initialized = true
            config.enabled = false
        }
        config.timeSource.invoke(false)
        showDeferred?.complete(PendingState.FINISHED)
        AdManager.reloadInterstitialAd(adUnitId)
    }

    /**
     * Never suspends, because getCompleted is reached only after isCompleted. It returns true only
     * for a completed LoadedAd younger than 3,300,000 ms (55 minutes); a pending, null or
     * non-LoadedAd result gives false.
     */
    fun isCachedAdValid(): Boolean {
        val ad =
            loadDeferred?.takeIf { it.isCompleted }?.getCompleted() as? LoadedAd
                ?: return false
        return System.currentTimeMillis() - ad.loadedAt < 3.3e6.toLong()
    }

    // Any failure, including the timeout, is reported as LoadTimeout.
    suspend fun awaitLoadedAd(timeoutMs: Long): AdResult {
        return try {
            // With no tracked load this returns RedeemLock at once instead of waiting.
            withTimeout(timeoutMs) { loadDeferred?.await() ?: RedeemLock }
        } catch (e: Exception) {
            LoadTimeout
        }
    }

    // Any failure, including the timeout, is reported as FallbackState.
    suspend fun awaitRewardedAd(timeoutMs: Long): AbstractState {
        return try {
            // With no show in progress this returns FINISHED at once, so the caller goes ahead.
            withTimeout(timeoutMs) { showDeferred?.await() ?: PendingState.FINISHED }
        } catch (e: Exception) {
            FallbackState.instance
        }
    }

    /**
     * Reports load success, then shows only for ACTIVE_INTERSTITIAL with a non-null show listener.
     */
    suspend fun showCachedAd(
        activity: Activity?,
        adType: AdType,
        loadListener: OnAdListener?,
        showListener: OnAdListener?,
        adUnitId: String
    ) {
        AdManager.notifyAdLoadSuccess(loadListener)
        if (adType == AdType.ACTIVE_INTERSTITIAL && showListener != null) {
            AdManager.showInterstitialAd(adType, activity, adUnitId, showListener)
        }
    }

    suspend fun loadInterstitialAd(
        activity: Activity?,
        adType: AdType,
        loadListener: OnAdListener?,
        showListener: OnAdListener?,
        adUnitId: String
    ) {
        val hasCachedAd: Boolean
        // Waits at most 5000 ms for a load another caller may have started.
        when (val adResult: AdResult = awaitLoadedAd(5000L)) {
            is LoadTimeout -> {
                LogManager.w("MaxInterstitial", "loadInterstitialAd::timeout")
                AdManager.notifyAdLoadFailed(loadListener)
                return
            }

            is RedeemLock -> {
                // Installs a fresh pending deferred so that concurrent callers wait on this load
                // instead of starting their own.
                loadDeferred = CompletableDeferred<AdResult>()
                hasCachedAd = false
            }

            is LoadedAd -> {
                val timeDelta = System.currentTimeMillis()-adResult.loadedAt
                // For example, an ad loaded 56 minutes ago gives 3,360,000 ≥ 3,300,000, so it
                // counts as expired.
                if (timeDelta >= 3.3e6.toLong()) {
                    LogManager.w("MaxInterstitial", "loadInterstitialAd::ad expired, resetting cache")
                    loadDeferred = CompletableDeferred<AdResult>()
                    hasCachedAd = false
                } else {
                    hasCachedAd = true
                }
            }
            else -> { hasCachedAd = true }
        }
        // The activity is held weakly while this coroutine suspends.
        val contextRef = WeakReference(activity)
        val appContext = AnalyticsDefaults.defaultOptions.context as Context
        // The activeNetworkInfo below is null when there is no network, so both the null check and
        // isConnected are needed.
        val connectivityManager = appContext.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            if (adType == AdType.ACTIVE_INTERSTITIAL && AdProductManager.getProduct().checkFreeAd(adType)) {
                LogManager.d("MaxInterstitial", "checkFreeAdConditions: no-ads purchase")
                LogManager.d("MaxInterstitial", "loadInterstitialInternal: free ad")
                // Drops the deferred installed above, since no load on this route would complete
                // it. A cached result is kept.
                if (!hasCachedAd) loadDeferred = null
                val resolvedContext = contextRef.get()
                withContext(Dispatchers.Main) {
                    AdManager.notifyAdLoadSuccess(loadListener)
                    if (adType == AdType.ACTIVE_INTERSTITIAL) {
                        showListener.let { AdManager.showInterstitialAd(adType, resolvedContext, adUnitId, it) }
                    }
                }
            } else if (isCachedAdValid()) {
                // A cached ad under 55 minutes old is reused without a new load.
                LogManager.d("MaxInterstitial", "loadInterstitialInternal: hit cached")
                showCachedAd(contextRef.get(), adType, loadListener, showListener, adUnitId)
            } else {
                // A fresh load runs on the main thread and receives the weak reference, not the
                // activity.
                withContext(Dispatchers.Main) {
                    loadInterstitialInternal(adType, loadListener, showListener, adUnitId, contextRef)
                }
            }
        } else {
            LogManager.d("MaxInterstitial", "loadInterstitialInternal: network unavailable")
            // Offline, a deferred that no load will complete is dropped, just as on the free-ad
            // route.
            if (!hasCachedAd) loadDeferred = null
            val resolvedContext = contextRef.get()
            withContext(Dispatchers.Main) {
                // Load success is reported only when a cached result exists, but a show is still
                // requested for ACTIVE_INTERSTITIAL either way.
                if (hasCachedAd) {
                    AdManager.notifyAdLoadSuccess(loadListener)
                } else {
                    AdManager.notifyAdLoadFailed(loadListener)
                }
                if (adType == AdType.ACTIVE_INTERSTITIAL) {
                    showListener.let { AdManager.showInterstitialAd(adType, resolvedContext, adUnitId, it) }
                }
            }
        }
    }

    suspend fun showInterstitialAd(
        adType: AdType,
        activity: Activity?,
        adUnitId: String,
        showListener: OnAdListener?
    ) {
        LogManager.d("MaxInterstitial", "showInterstitialAd")
        // FallbackState means the previous show did not finish within 5 s, or the wait threw. In
        // that case the reward fails and nothing is shown.
        val abstractState: AbstractState = awaitRewardedAd(5000L)
        if (!(abstractState is FallbackState)) {
            // A new deferred is opened before waiting on the load, so later calls queue behind
            // this show.
            showDeferred = CompletableDeferred<AbstractState>()
            when (awaitLoadedAd(5000L)) {
                is LoadTimeout -> {
                    AdManager.notifyRewardFailed(showListener)
                    // Completing with notShown keeps the next queued show from blocking.
                    showDeferred?.complete(PendingState.notShown)
                }

                else -> {
                    val contextRef = WeakReference(activity)
                    // The config bundles callbacks built from the show listener. handleAdClosed
                    // later uses its secondaryStore, initialized, enabled and timeSource members.
                    val config = StoreConfig(
                        AdAnalyticsListener(adUnitId, showListener, 6),
                        AdAnalyticsListener(adUnitId, showListener, 7),
                        AdListenerAction(showListener, 2),
                        AdAnalyticsListener(adUnitId, showListener, 8)
                    )
                    val resolvedContext = contextRef.get()
                    val appContext = AnalyticsDefaults.defaultOptions.context as Context
                    val connectivityManager = appContext.getSystemService("connectivity") as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        // A missing, destroyed or finishing activity cannot host the ad, so the
                        // attempt closes at once.
                        if (resolvedContext == null || resolvedContext.isDestroyed || resolvedContext.isFinishing) {
                            LogManager.d("MaxInterstitial", "showInterstitialInternal: activity destroy")
                            withContext(Dispatchers.Main) {
                                handleAdClosed(config)
                            }
                        } else {
                            val isFreeAd = if (adType == AdType.ACTIVE_INTERSTITIAL && AdProductManager.getProduct().checkFreeAd(
                                    adType
                                )
                            ) {
                                LogManager.d("MaxInterstitial", "checkFreeAdConditions: no-ads purchase")
                                true
                            } else {
                                false
                            }
                            if (isFreeAd) {
                                LogManager.d("MaxInterstitial", "showInterstitial::free ad")
                                withContext(Dispatchers.Main) {
                                    handleAdClosed(config)
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    // Shows the ad on the main thread. Completion of showDeferred
                                    // is left to the callbacks held by config.
                                    config.showInterstitial(resolvedContext, adUnitId)
                                }
                            }
                        }
                    } else {
                        LogManager.d("MaxInterstitial", "showInterstitialInternal: network unavailable")
                        withContext(Dispatchers.Main) {
                            // Offline, the attempt closes without showing, which still completes
                            // showDeferred.
                            handleAdClosed(config)
                        }
                    }
                }
            }
        } else {
            LogManager.d("MaxInterstitial", "showInterstitialAd::timeout")
            AdManager.notifyRewardFailed(showListener)
        }
    }
}
