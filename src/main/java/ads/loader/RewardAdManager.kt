/*
 * Drives the rewarded-ad flow through two shared deferreds: pendingLoad holds the result of
 * loading an ad, and pendingShow is completed when a show ends. loadRewardAd waits up to 5 seconds
 * for a load result and resets pendingLoad when there is no usable ad. It then checks, in order,
 * the network, the free-ad entitlement and the cache before starting a new load. showRewardAd
 * waits up to 5 seconds in awaitShownAd, installs a fresh pendingShow, waits for a load result and
 * then picks one of four outcomes. handleAdClosed and handleAdShowFailed end a show by completing
 * pendingShow and firing the StoreConfig callbacks, and the failure path also clears pendingLoad
 * and reloads.
 */
package ads.loader

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.ads.AbstractState
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import app.ads.FallbackState
import app.ads.ImageTransitionState
import app.ads.PendingState
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object RewardAdManager {
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel this scope or its other
     * children, and children start on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    //缓存激励ready ad
    @Volatile
    var pendingLoad: CompletableDeferred<AdResult>? = null
    /**
     * Replaced by showRewardAd for each show; completed with pendingB when the load wait times
     * out, and with pendingA by handleAdClosed or handleAdShowFailed.
     */
    var pendingShow: CompletableDeferred<PendingState>? = null

    /**
     * Reset to fadeIn when a show fails.
     */
    @Volatile
    var adState: ImageTransitionState = ImageTransitionState.fadeIn

    /**
     * 检查缓存的激励广告是否有效（有内容 且 未过期）
     */
    fun isCachedAdValid(): Boolean {
        // A null pendingLoad or one still running counts as invalid, so a freshly reset deferred
        // always yields false here.
        val result = pendingLoad?.takeIf { it.isCompleted }?.getCompleted() ?: return false
        // Any result other than LoadedRewardedAd, such as NoAd, is invalid.
        val ad = result as? LoadedRewardedAd
        // 有效期 55 分钟
        return ad != null && System.currentTimeMillis() - ad.loadedAt < 3_300_000L
    }



    /**
     * 异步等待加载广告
     *
     * @param timeoutMs 超时时间（毫秒）
     * @return 返回 LoadedRewardedAd 或 NoAd；超时则返回 AdTimeout
     */
    suspend fun awaitLoadedAd(timeoutMs: Long): AdResult {
        // Any Exception thrown while waiting, the timeout's own exception included, is turned into
        // AdTimeout, so callers only need to test for that type.
        return try {
            withTimeout(timeoutMs) { awaitCachedRewardAd() }
        } catch (_: Exception) {
            AdTimeout
        }
    }

    /**
     * 异步等待展示广告
     *
     * @param timeoutMs 超时时间（毫秒）
     * @return 返回 PendingA 或 PendingB；超时则返回 FallbackState
     */
    suspend fun awaitShownAd(timeoutMs: Long): AbstractState {
        // Any failure or timeout becomes the shared FallbackState.instance, which callers detect
        // with an is-check.
        return try {
            withTimeout(timeoutMs) { awaitCachedInterstitialAd() }
        } catch (_: Exception) {
            FallbackState.instance
        }
    }


    /**
     * 展示已缓存的激励广告（缓存命中路径）
     */
    suspend fun showCachedRewardAd(
        activity: Activity?,
        adType: AdType,
        onAdListener: OnAdListener?,
        fallbackListener: OnAdListener?,
        reportedAdId: String
    ) {
        //通知加载成功
        AdManager.notifyAdLoadSuccess(onAdListener)
        // Success is reported for every ad type, but a show is only requested for ACTIVE_REWARD
        // with a non-null fallbackListener.
        if (adType == AdType.ACTIVE_REWARD && fallbackListener != null) {
            AdManager.showRewardedAd(adType, activity, reportedAdId, fallbackListener)
        }
    }

    //加载可激活的激励广告
    suspend fun loadRewardAd(
        activity: Activity?,
        adType: AdType,
        onAdListener: OnAdListener?,
        fallbackListener: OnAdListener?,
        reportedAdId: String
    ) {

        // 5 * 1000L is a 5000 ms wait; on timeout the caller is told the load failed and nothing
        // else runs.
        val adResult = awaitLoadedAd(5 * 1000L)
        if (adResult is AdTimeout) {
            LogManager.w("AdMobReward", "loadRewardAd::超时了")
            AdManager.notifyAdLoadFailed(onAdListener)
            return
        }
        val existAd: Boolean = when (adResult) {
            is NoAd -> {
                // A new, uncompleted deferred makes isCachedAdValid return false below, so this
                // path cannot take the cache branch.
                pendingLoad = CompletableDeferred()
                false // 无缓存广告，需要发起网络请求
            }

            is LoadedRewardedAd -> {
                // Same 3_300_000 ms limit as isCachedAdValid: an ad loaded at t is still usable at
                // t + 3_299_999 but is discarded at t + 3_300_000.
                if (System.currentTimeMillis() - adResult.loadedAt >= 3_300_000L) {
                    LogManager.w("AdMobReward", "loadRewardAd::ad expired, resetting cache")
                    pendingLoad = CompletableDeferred()
                    false // 缓存广告已过期，需要重新请求
                } else {
                    true // 缓存广告有效，可直接展示
                }
            }
            // 其他状态
            else -> true
        }
        LogManager.w("AdMobReward", "loadRewardAd::$adResult, existAd=$existAd")
        // The activity is read through this reference at each later use, so one that has been
        // collected arrives as null.
        val activityRef = WeakReference(activity)
        val application = AnalyticsDefaults.defaultOptions.context as Context
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which the check below treats
        // as offline.
        val networkInfo = connectivityManager.activeNetworkInfo
        // 网络不可用处理
        if (networkInfo == null || !networkInfo.isConnected) {
            LogManager.d("AdMobReward", "loadRewardInternal: network unavailable")
            withContext(
                Dispatchers.Main, notifyAdLoadFailed(
                    onAdListener,
                    existAd,
                    adType,
                    fallbackListener,
                    activityRef.get(),
                    reportedAdId
                )
            )

            return
        }

        // 免费广告检查（激励广告策略）
        val hasNeedFreeAd = adType == AdType.ACTIVE_REWARD
        // The && short-circuits, so getProduct is only consulted for ACTIVE_REWARD.
        if (hasNeedFreeAd && AdProductManager.getProduct().checkFreeAd(adType)) {
            LogManager.d("AdMobReward", "checkFreeAdConditions: no-ads purchase")
            LogManager.d("AdMobReward", "loadRewardInternal: free ad")
            withContext(
                Dispatchers.Main, notifyAdLoadSucceeded(
                    onAdListener,
                    existAd,
                    adType,
                    fallbackListener,
                    activityRef.get(),
                    reportedAdId
                )
            )
            return
        }
        // 缓存命中
        if (isCachedAdValid()) {
            LogManager.d("AdMobReward", "loadRewardInternal: hit cached")
            showCachedRewardAd(
                activityRef.get(),
                adType,
                onAdListener,
                fallbackListener,
                reportedAdId
            )
            return
        }

        //加载广告
        withContext(
            Dispatchers.Main, ads.loader.loadRewardAd(
                adType,
                onAdListener,
                fallbackListener,
                reportedAdId,
                activityRef
            )
        )
    }


    /**
     * 展示可激活的激励广告
     */
    suspend fun showRewardAd(
        adType: AdType,
        activity: Activity?,
        reportedAdId: String,
        onAdListener: OnAdListener?
    ) {
        LogManager.d("AdMobReward", "showRewardAd")

        //等待5秒，等待上一次关闭
        val showResult = awaitShownAd(5 * 1000L)
        // When the wait for the previous show times out, pendingShow is left as it was and only
        // the failure is reported.
        if (showResult is FallbackState) {
            LogManager.d("AdMobReward", "showRewardAd::超时了")
            AdManager.notifyRewardFailed(onAdListener)
            return
        }

        //锁定展示
        LogManager.d("AdMobReward", "showRewardAd:ShowComplete:$showResult")
        // Must follow the wait above; this show's deferred is then completed by the timeout path
        // below or by the close and failure handlers.
        pendingShow = CompletableDeferred()



        val adResult = awaitLoadedAd(5000L)
        LogManager.d("AdMobReward", "showRewardAd:rewardCache:$adResult")
        if (adResult is AdTimeout) {
            AdManager.notifyRewardFailed(onAdListener)
            pendingShow?.complete(PendingState.pendingB)
            LogManager.d("AdMobReward", "RewardCache::超时了")
            return
        }

        val activityRef = WeakReference(activity)
        // The same onAdListener is wrapped in four callbacks passed positionally; handleAdClosed
        // and handleAdShowFailed later drive them through the StoreConfig fields.
        val analyticsListener = StoreConfig(
            AdAnalyticsListener(reportedAdId, onAdListener, 3),
            AdAnalyticsListener(reportedAdId, onAdListener, 4),
            AdListenerAction(onAdListener, 1),
            AdAnalyticsListener(reportedAdId, onAdListener, 5),
        )
        // Despite its name, application holds the Activity, read once here and possibly null.
        val application = activityRef.get()
        val context = AnalyticsDefaults.defaultOptions.context as Context
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Branches are tested in order, so an offline network wins even when the activity is also
        // gone, and the free-ad branch runs the close action without showing any ad.
        when {
            // 网络不可用
            networkInfo == null || !networkInfo.isConnected -> {
                LogManager.d("AdMobReward", "showRewardInternal: network unavailable")
                withContext(Dispatchers.Main, showNoNetworkToast(analyticsListener))
            }

            // Activity 状态异常
            application == null || application.isDestroyed || application.isFinishing -> {
                LogManager.d("AdMobReward", "showRewardInternal: activity destroy")
                withContext(Dispatchers.Main, showNetworkErrorToast(analyticsListener))
            }
            // 免费广告有权限(已移除广告)
            adType == AdType.ACTIVE_REWARD && AdProductManager.getProduct().checkFreeAd(adType) -> {
                LogManager.d("AdMobReward", "checkFreeAdConditions: no-ads purchase")
                LogManager.d("AdMobReward", "showRewardInternal::free ad")
                withContext(Dispatchers.Main) { RewardClosedAction(analyticsListener)() }

            }

            else -> {
                withContext(Dispatchers.Main) {
                    RewardShowAction(analyticsListener, application, reportedAdId)()
                }
            }
        }


    }

    /**
    * 处理广告关闭事件
    * @param analyticsListener  广告监听回调
    */
    fun handleAdClosed(analyticsListener: StoreConfig) {
        LogManager.d("AdMobReward", "handleAdDisallowedShowed")
        LogManager.d("AdMobReward", "handleAdDisallowedClosed")
        // Completing an already completed deferred returns false and changes nothing, so a
        // repeated close leaves pendingShow unchanged.
        pendingShow?.complete(PendingState.pendingA)
        // initialized makes secondaryStore run at most once per StoreConfig, and that first run
        // forces enabled to false.
        if (!analyticsListener.initialized) {
            analyticsListener.secondaryStore.invoke()
            analyticsListener.initialized = true
            analyticsListener.enabled = false
        }
        //广告关闭，发送事件
        analyticsListener.timeSource.invoke(analyticsListener.enabled)
        return
    }

    /**
    * 处理广告展示失败事件
    * @param reportedAdId  上报广告ID
    * @param analyticsListener  广告监听回调
    */
    fun handleAdShowFailed(reportedAdId: String, analyticsListener: StoreConfig) {
        LogManager.d("AdMobReward", "handleAdShowFailedClosed")
        // pendingLoad becomes null, so isCachedAdValid returns false until a new deferred is
        // installed.
        adState = ImageTransitionState.fadeIn
        pendingLoad = null
        if (!analyticsListener.initialized) {
            analyticsListener.secondaryStore.invoke()
            analyticsListener.initialized = true
            analyticsListener.enabled = false

        }
        //广告关闭，发送事件
        analyticsListener.timeSource.invoke(analyticsListener.enabled)
        // pendingShow is released only after the callbacks have run and before the reload is
        // requested.
        pendingShow?.complete(PendingState.pendingA)
        //重新加载
        AdManager.reloadRewardedAd(reportedAdId)
    }
}
