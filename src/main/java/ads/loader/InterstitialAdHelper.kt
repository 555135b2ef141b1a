package ads.loader

import app.ads.AbstractState
import app.ads.FallbackState
import app.ads.ImageTransitionState
import app.ads.StoreConfig
import app.ads.AnalyticsDefaults
import android.content.Context
import app.ads.PendingState
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 用于管理 AdMob 插页广告的单例类。
 */
object InterstitialAdHelper {

    private const val TAG = "AdMobInterstitial"

    /** 缓存有效期：55 分钟 */
    private const val MAX_CACHED_AD_MS = 3_300_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** fadeOut while a load is in flight, none while an ad is on screen, else fadeIn. */
    @Volatile
    var pendingRequest: ImageTransitionState = ImageTransitionState.fadeIn

    var showDeferred: CompletableDeferred<PendingState>? = null

    @Volatile
    var cacheDeferred: CompletableDeferred<AdResult?>? = null

    var pendingCallback: OnAdListener? = null

    // ==================== 外部调用入口 ====================

    /**
     * 加载插页广告（外部调用）。
     * 若有缓存则直接复用，否则发起新请求。
     */
    suspend fun loadInterstitialAd(
        activity: Activity?,
        type: AdType,
        listener: OnAdListener?,
        showAdListener: OnAdListener?,
        adUnitId: String
    ) {
        // Waits at most 5000 ms for a load already in progress. A timeout, or any other exception,
        // becomes AdTimeout and is reported as a load failure.
        val cacheResult = awaitCachedAd(5000)
        if (cacheResult is AdTimeout) {
            LogManager.w(TAG, "loadInterstitialAd::超时了")
            AdManager.notifyAdLoadFailed(listener)
            return
        }

        LogManager.w(TAG, "loadInterstitialAd::$cacheResult")
        val ready: Boolean
        if (cacheResult is NoAd) {
            // Creates a fresh deferred so the next load callback has something to complete and
            // later callers wait on it.
            cacheDeferred = CompletableDeferred()
            ready = false
        } else if (cacheResult !is LoadedAd || System.currentTimeMillis() - cacheResult.loadedAt < MAX_CACHED_AD_MS) {
            /** 检查缓存未过期（距上次加载 < 55 分钟） */
            ready = true
        } else {
            LogManager.w(TAG, "loadInterstitialAd::ad expired, resetting cache")
            cacheDeferred = CompletableDeferred()
            ready = false
        }

        // Held weakly so a long ad request does not keep the activity alive. Every later use must
        // handle null.
        val activityRef = WeakReference<Activity?>(activity)
        val context: Context = AnalyticsDefaults.defaultOptions.context as Context
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            // The no-ads purchase applies only to ACTIVE_INTERSTITIAL. It reports success without
            // any request.
            if (type == AdType.ACTIVE_INTERSTITIAL && AdProductManager.getProduct().checkFreeAd(type)) {
                LogManager.d(TAG, "checkFreeAdConditions: no-ads purchase")
                LogManager.d(TAG, "loadInterstitialInternal: free ad")
                val currentActivity = activityRef.get()
                withContext(Dispatchers.Main) {
                    notifyLoadSucceeded(
                        listener, ready, type, showAdListener, currentActivity, adUnitId
                    )
                }
            } else if (isCacheValid()) {
                LogManager.d(TAG, "loadInterstitialInternal: hit cached")
                showCachedAd(
                    activityRef.get(), type, listener, showAdListener, adUnitId
                )
            } else {
                withContext(Dispatchers.Main) {
                    loadInterstitialInternal(
                        listener, type, adUnitId, activityRef, showAdListener
                    )
                }
            }
        } else {
            LogManager.d(TAG, "loadInterstitialInternal: network unavailable")
            val currentActivity = activityRef.get()
            withContext(Dispatchers.Main) {
                notifyLoadFailed(
                    listener, ready, type, showAdListener, currentActivity, adUnitId
                )
            }
        }
    }

    /** 检查缓存未过期（距上次加载 < 55 分钟） */
    fun isCacheValid(): Boolean {
        // getCompleted throws on an incomplete deferred, so it is read only after isCompleted.
        val cached = cacheDeferred?.takeIf { it.isCompleted }?.getCompleted()
        return (cached is LoadedAd) && System.currentTimeMillis() - cached.loadedAt < MAX_CACHED_AD_MS
    }

    /** 复用缓存广告，通知加载成功并可选触发展示 */
    private suspend fun showCachedAd(
        activity: Activity?,
        type: AdType,
        listener: OnAdListener?,
        showListener: OnAdListener?,
        adUnitId: String
    ) {
        AdManager.notifyAdLoadSuccess(listener)
        if (type == AdType.ACTIVE_INTERSTITIAL && showListener != null) {
            AdManager.showInterstitialAd(type, activity, adUnitId, showListener)
        }
    }

    /**
     * 网络不可用时：已有可用缓存则复用，否则通知加载失败。
     */
    private suspend fun NotifyLoadFailed(
        listener: OnAdListener,
        ready: Boolean,
        type: AdType,
        showListener: OnAdListener?,
        activity: Activity?,
        adUnitId: String
    ) {
        // When offline, a cached ad is reused only if it was ready on entry and has not expired
        // since.
        if (ready && isCacheValid()) {
            showCachedAd(activity, type, listener, showListener, adUnitId)
        } else {
            AdManager.notifyAdLoadFailed(listener)
        }
    }

    /**
     * 免广告时直接通知加载成功，并按需转入展示流程。
     */
    private suspend fun NotifyLoadSucceeded(
        listener: OnAdListener,
        type: AdType,
        showListener: OnAdListener?,
        activity: Activity?,
        adUnitId: String
    ) {
        AdManager.notifyAdLoadSuccess(listener)
        if (type == AdType.ACTIVE_INTERSTITIAL && showListener != null) {
            AdManager.showInterstitialAd(type, activity, adUnitId, showListener)
        }
    }

    /**
     * 向 AdMob 请求新的插页广告，结果写入缓存。
     */
    private fun LoadInterstitialInternal(
        type: AdType,
        listener: OnAdListener,
        showAdListener: OnAdListener?,
        adUnitId: String,
        activityRef: WeakReference<Activity>
    ) {
        // Falls back to the provider context once the activity has been collected.
        val context: Context = activityRef.get() ?: AnalyticsDefaults.defaultOptions.context as Context
        InterstitialAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // complete has no effect if the deferred is already completed or has been
                    // reset to null. The first result stays.
                    cacheDeferred?.complete(LoadedAd(ad))
                    // Launched on the Main scope because showCachedAd suspends and this callback
                    // does not.
                    scope.launch {
                        showCachedAd(activityRef.get(), type, listener, showAdListener, adUnitId)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogManager.w(TAG, "loadInterstitialInternal: ${error.message}")
                    // Completing with NoAd wakes waiters in awaitCachedAd instead of letting
                    // them time out.
                    cacheDeferred?.complete(NoAd)
                    scope.launch {
                        AdManager.notifyAdLoadFailed(listener)
                    }
                }
            })
    }

    /**
     * 展示缓存中的插页广告，无可用广告或展示失败时按失败处理。
     */
    private fun showLoadedAd(callback: StoreConfig, activity: Activity, adUnitId: String) {
        // Only a completed LoadedAd can be shown. A pending, failed or cleared cache goes down
        // the failure path.
        val cached = cacheDeferred?.takeIf { it.isCompleted }?.getCompleted()
        if (cached !is LoadedAd) {
            handleAdShowFailed(adUnitId, callback)
            return
        }
        // The callback must be attached before show so that dismissal and failure are both
        // observed.
        cached.ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The closed guard makes onClose fire at most once per metric.
                if (callback.initialized.not()) {
                    callback.secondaryStore()
                    callback.initialized = true
                }
                callback.timeSource(callback.enabled)
                // Releases anyone waiting for this show to finish.
                showDeferred?.complete(PendingState.FINISHED)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                handleAdShowFailed(adUnitId, callback)
            }
        }
        cached.ad.show(activity)
    }

    /**
     * Returns NoAd when no deferred exists, and AdTimeout on timeout.
     */
    private suspend fun awaitCachedAd(timeoutMillis: Long): AdResult? {

        return try {
            withTimeout(timeoutMillis) {
                awaitCachedAdState()
            }
        } catch (e: Exception) {
            AdTimeout
        }
    }

    private suspend fun awaitShowAd(timeoutMillis: Long): AbstractState {

        return try {
            withTimeout(timeoutMillis) {
                awaitShowResult()
            }
        } catch (e: Exception) {
            FallbackState.instance
        }
    }

    // ==================== 展示辅助 ====================

    /**
     * 广告不允许展示：完成展示等待、触发关闭并回调结果。
     */
    fun handleAdDisallowed(callback: StoreConfig) {
        LogManager.d(TAG, "handleAdDisallowedShowed")
        LogManager.d(TAG, "handleAdDisallowedClosed")
        // Completed first so show waiters are released even if a callback below throws.
        showDeferred?.complete(PendingState.FINISHED)
        if (callback.initialized.not()) {
            callback.secondaryStore()
            callback.initialized = true
            // Marks the show as unsuccessful, so timeSource gets false when this call did the
            // closing.
            callback.enabled = false
        }
        callback.timeSource(callback.enabled)
    }

    /**
     * 广告展示失败：重置状态、清理缓存、通知关闭并重新加载。
     */
    fun handleAdShowFailed(adUnitId: String, callback: StoreConfig) {
        LogManager.d(TAG, "handleAdShowFailedClosed")
        // Clears the cached ad so the failed instance is never shown again, then requests a
        // replacement.
        pendingRequest = ImageTransitionState.fadeIn
        cacheDeferred = null
        if (callback.initialized.not()) {
            callback.secondaryStore()
            callback.initialized = true
            callback.enabled = false
        }
        // Always reports false here, whatever enabled holds.
        callback.timeSource(false)
        showDeferred?.complete(PendingState.FINISHED)
        AdManager.reloadInterstitialAd(adUnitId)
    }

    // ==================== 展示 ====================

    /**
     * 展示插页广告。
     *
     * 流程：等待展示就绪 -> 等待缓存 -> 检查网络/Activity 状态/免广告 -> 展示或按不允许展示处理。
     * 缓存等待超时时通知失败。
     */
    suspend fun showInterstitialAd(
        adType: AdType,
        activity: Activity?,
        adUnitId: String,
        listener: OnAdListener?
    ) {

        LogManager.d(TAG, "showInterstitialAd")

        // Waits up to 5000 ms for AdMobInitializer. A timeout fails the show before any state is
        // touched.
        val readiness = awaitShowAd(5000)
        if (readiness is FallbackState) {
            LogManager.d(TAG, "showInterstitialAd::超时了")
            AdManager.notifyRewardFailed(listener)
            return
        }

        LogManager.d(TAG, "showInterstitialAd::$readiness")

        // Each show replaces the previous deferred. Only the latest caller is signalled.
        showDeferred = CompletableDeferred()

        val cacheResult = awaitCachedAd(5000)
        LogManager.d(TAG, "interstitialCache::$cacheResult")
        if (cacheResult !is AdTimeout) {
            val activityRef = WeakReference(activity)
            val metric = StoreConfig(
                AdAnalyticsListener(adUnitId, listener, 6),
                AdAnalyticsListener(adUnitId, listener, 7),
                AdListenerAction(listener, 2),
                AdAnalyticsListener(adUnitId, listener, 8)
            )
            val currentActivity = activityRef.get()
            val context: Context = AnalyticsDefaults.defaultOptions.context as Context
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                // A missing, destroyed or finishing activity cannot host a full-screen ad, so the
                // show is treated as disallowed.
                if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing) {
                    LogManager.d(TAG, "showInterstitialInternal: activity destroy")
                    withContext(Dispatchers.Main) {
                        showNetworkErrorToast2(metric)
                    }
                } else {
                    val freeAd: Boolean
                    if (adType == AdType.ACTIVE_INTERSTITIAL && AdProductManager.getProduct().checkFreeAd(adType)) {
                        LogManager.d(TAG, "checkFreeAdConditions: no-ads purchase")
                        freeAd = true
                    } else {
                        freeAd = false
                    }
                    if (freeAd) {
                        LogManager.d(TAG, "showInterstitial::free ad")
                        withContext(Dispatchers.Main) {
                            AdFreedClosedHandler(metric)()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            ShowInterstitialAction(metric, currentActivity, adUnitId)()
                        }
                    }
                }
            } else {
                LogManager.d(TAG, "showInterstitialInternal: network unavailable")
                withContext(Dispatchers.Main) {
                    showNoNetworkToast2(metric)
                }
            }
            return
        }

        // Reached only when the cache wait ended in AdTimeout.
        AdManager.notifyRewardFailed(listener)
        showDeferred?.complete(PendingState.TIMEOUT)
        LogManager.d(TAG, "InterstitialCache::超时了")
    }
}
