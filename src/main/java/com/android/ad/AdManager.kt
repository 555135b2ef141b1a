/*
 * Serves as the one process-wide entry point for loading, showing and tracking rewarded and
 * interstitial ads over two mediation back ends, AdMob and AppLovin MAX. init must run first, in
 * the main process. It sets appContext, prefs and the mediation type, restores the saved ad
 * counters, configures AdProductManager with three ad-unit sets and launches SDK start-up on
 * managerScope. Show, load and event methods launch coroutines on managerScope and hand the work
 * to task classes, passing any Activity only through a WeakReference. Unit lookup, cache checks
 * and the inspector all route through getEffectiveMediationTypeInternal, and the engine override
 * and rollout state persist in the SP_NAME preferences file.
 */
package com.android.ad

import app.ads.AdCounterLoader
import app.ads.AdEventTracker
import app.ads.AdPreloadTask
import app.ads.AnalyticsDefaults
import app.ads.AppLovinInitializer
import app.ads.AwaitInitCompletedTask
import app.ads.InitAdMobTask
import app.ads.InitMaxTask
import app.ads.InitSdkTask
import app.ads.InterstitialLoadTask
import app.ads.countInterstitialFill
import app.ads.countInterstitialRequest
import app.ads.logInterstitialClick
import app.ads.logInterstitialDetail
import app.ads.logInterstitialError
import app.ads.logInterstitialLoad
import app.ads.trackInterstitialReward
import app.ads.InterstitialShowTask
import app.ads.InterstitialShowTracker
import app.ads.LoadingNotifier
import app.ads.LoadSucceedNotifier
import app.ads.MaxInitResult
import app.ads.MobileAdsInitializer
import app.ads.NoOpAdAnalytics
import app.ads.PassiveInterstitialLoader
import app.ads.RewardEventLogger
import app.ads.RewardDetailLogger
import app.ads.RewardFailedNotifier
import app.ads.RewardFillTracker
import app.ads.RewardLoadLogger
import app.ads.RewardPairLogger
import app.ads.RewardRequestTracker
import app.ads.RewardScoreTracker
import app.ads.RewardShowTracker
import app.ads.RewardedLoadTask
import app.ads.RewardedPreloadTask
import app.ads.RewardedShowTask
import app.ads.RolloutInfo

import ads.loader.InterstitialAdHelper
import ads.loader.RewardAdManager

import app.reward.InterstitialAdManager
import app.reward.MaxRewardManager

import adprefs.PrefsHolder

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

import com.android.ad.adproduct.AdProductManager
import com.android.ad.adproduct.Pedometer
import com.android.core.id.GaidHolder
import com.android.log.LogManager
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.MobileAds

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 广告管理器 - 负责所有广告相关操作的核心管理类。
 *
 * 支持两种广告平台：
 * - AdMob
 * - AppLovin MAX
 */
object AdManager {
    const val AD_TYPE_INTERSTITIAL = "interstitial"
    const val AD_TYPE_REWARD = "reward"

    /**
     * These are the values stored under KEY_ENGINE_OVERRIDE. ENGINE_AUTO (0) is also the default
     * when nothing is stored, which lets determineMediationType fall through to the auto-switch
     * and rollout checks.
     */
    const val ENGINE_AUTO = 0
    const val ENGINE_ADMOB = 1
    const val ENGINE_MAX = 2

    private const val EVENT_ADNUB_MILESTONE = "adnub_milestone"
    private const val EVENT_AD_IMPRESSION_10 = "ad_impreesion_10"
    private const val EVENT_AD_IMPRESSION_3 = "ad_impreesion_3"
    private const val EVENT_AD_IMPRESSION_5 = "ad_impreesion_5"
    private const val EVENT_AD_IN_3 = "ad_in_3"
    private const val EVENT_AD_IN_5 = "ad_in_5"
    private const val EVENT_AD_RETENTION_D1 = "ad_retention_d1"
    private const val EVENT_AD_RV_3 = "ad_rv_3"
    private const val EVENT_AD_RV_5 = "ad_rv_5"
    private const val EVENT_FUNNEL_ADS_THRESHOLD = "funnel_ads_threshold"
    private const val EVENT_WALK_AD30_LTV006 = "Walk_ad30_LTV0_06"
    private const val FUNNEL_MIN_AD_SCORE = 50
    /**
     * These are keys inside the SP_NAME file: the engine override int, the rollout start time in
     * epoch millis (0 means the rollout has not started), and the boolean that shortens a rollout
     * day to one minute.
     */
    private const val KEY_ENGINE_OVERRIDE = "engine_override"
    private const val KEY_ROLLOUT_ACTIVATED = "rollout_activated"
    private const val KEY_TEST_MINUTE_MODE = "test_minute_mode"
    private const val PARAM_AD_SCORE = "ad_score"
    /**
     * The override, rollout and minute-mode code all use this preferences file. The ad counters
     * and the revenue total live in prefs instead.
     */
    private const val SP_NAME = "ad_units"

    /** 初始化尚未完成 */
    const val STATUS_INIT = 0

    /** 初始化已完成 */
    const val STATUS_INIT_SUCCESS = 1

    private const val TAG = "AdManager"

    // ======================== 会话生命周期 ========================

    @JvmField
    @Volatile
    var adMobInitialized = false

    /**
     * Only init sets this. testMinuteMode checks isInitialized first, but consumeLastAdRevenue
     * reads it directly, so that call must not run before init.
     */
    lateinit var appContext: Context

    /**
     * This is copied from init's flag. When it is false, ensureMaxInitialized returns FAILED at
     * once and setEngineOverride refuses ENGINE_MAX. It is volatile, so the write in init is
     * visible to readers on other threads.
     */
    @Volatile
    private var maxEnabled = false

    /**
     * ensureMaxInitialized and getMaxNetworkStatuses read this flag, but this object never sets it
     * to true.
     */
    @JvmField
    @Volatile
    var maxInitialized = false

    /**
     * init builds this from the passed context. It holds the eight ad counters and the revenue
     * total, so setLastAdRevenue also needs init to have run.
     */
    lateinit var prefs: PrefsHolder

    /**
     * preloadAds sets this to true. While it is true, ensureAdsPreloaded does nothing, and this
     * object never clears it.
     */
    @JvmField
    @Volatile
    var preloadInProgress = false

    /**
     * This records that preloadAds has run at least once; ensureAdsPreloaded only reloads after
     * that.
     */
    @Volatile
    private var preloaded = false

    /**
     * The scope runs on the IO dispatcher with a SupervisorJob, so one failing launched task does
     * not cancel its siblings or the scope. Nothing here cancels the scope.
     */
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A CompletableDeferred completes only once. Any later complete call is ignored, and awaiting
     * coroutines resume a single time.
     */
    @JvmField
    val initAdSDKCompleted: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * This stays NoOpAdAnalytics until init receives a non-null analyticsInterface. Passing null
     * later keeps whatever tracker is already set.
     */
    internal var analytics: AdEventTracker = NoOpAdAnalytics

    /**
     * This holds STATUS_INIT or STATUS_INIT_SUCCESS. isReady and ensureAdsPreloaded both compare
     * it against STATUS_INIT_SUCCESS.
     */
    @JvmField
    val initializeStatus = AtomicInteger(STATUS_INIT)

    /**
     * This is the configured back end, and init forces ADMOB when MAX is disabled. Code that picks
     * units or caches reads getEffectiveMediationTypeInternal instead, which overrides this value
     * for channel products.
     */
    @JvmField
    @Volatile
    var mediationType: MediationType = MediationType.ADMOB

    /**
     * init stores this value. If it is blank, ensureMaxInitialized returns FAILED before trying
     * MAX.
     */
    @JvmField
    var storedMaxSdkKey: String = ""

    // ======================== 渐进式推出 ========================

    /** 推出时间表：(第几天, MAX 流量比例) */
    private val ROLLOUT_SCHEDULE = listOf(
        Pair(0, 0),
        Pair(2, 30),
        Pair(3, 50),
        Pair(4, 70),
        Pair(5, 90),
        Pair(6, 100)
    )

    /** 最近一次广告收入（Double 的位模式） */
    private val lastAdRevenue = AtomicLong(0L)

    // ======================== 广告统计 ========================

    @JvmField
    val rewardAdRewardCount = AtomicInteger(0)

    /**
     * Every counter is an AtomicInteger, so increments from concurrent tasks are not lost. init
     * seeds each one from a key in prefs, and the get...Count methods read them.
     */
    @JvmField
    val interstitialAdRewardCount = AtomicInteger(0)

    @JvmField
    val rewardAdRequestCount = AtomicInteger(0)

    @JvmField
    val interstitialAdRequestCount = AtomicInteger(0)

    @JvmField
    val rewardAdFillCount = AtomicInteger(0)

    @JvmField
    val interstitialAdFillCount = AtomicInteger(0)

    @JvmField
    val rewardAdShowCount = AtomicInteger(0)

    @JvmField
    val interstitialAdShowCount = AtomicInteger(0)

    // ======================== 广告展示 ========================

    fun showInterstitialAd(
        context: Activity?,
        adUnitId: String = getInterstitialAdUnit(),
        listener: OnAdListener?
    ) {
        // The ad type is fixed to PASSIVE_INTERSTITIAL. The adUnitId default is worked out at call
        // time from the effective mediation type, not once at start-up.
        LogManager.w(TAG, "showInterstitialAd")
        showInterstitialAdInternal(AdType.PASSIVE_INTERSTITIAL, context, adUnitId, listener)
    }

    /**
     * This overload takes the listener before the unit id. It only reorders the arguments, so both
     * forms behave the same.
     */
    fun showInterstitialAd(activity: Activity?, callback: OnAdListener?, adUnitId: String = getInterstitialAdUnit()) =
        showInterstitialAd(activity, adUnitId, callback)

    fun showRewardedAd(
        context: Activity?,
        adUnitId: String = getRewardAdUnit(),
        listener: OnAdListener?
    ) {
        LogManager.w(TAG, "showRewardedAd")
        showRewardedAdInternal(AdType.PASSIVE_REWARD, context, adUnitId, listener)
    }

    /**
     * This reorders the arguments just like the interstitial overload above, so the outcome
     * matches the three-argument form.
     */
    fun showRewardedAd(activity: Activity?, callback: OnAdListener?, adUnitId: String = getRewardAdUnit()) =
        showRewardedAd(activity, adUnitId, callback)

    fun showInterstitialAd(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getInterstitialAdUnit(),
        showListener: OnAdListener?
    ) {
        // Unlike the overloads above, the caller chooses the AdType here instead of getting the
        // passive default.
        LogManager.w(TAG, "showInterstitialAd:$adType")
        showInterstitialAdInternal(adType, activity, adUnitId, showListener)
    }

    fun showRewardedAd(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getRewardAdUnit(),
        showListener: OnAdListener?
    ) {
        LogManager.w(TAG, "showRewardedAd:$adType")
        showRewardedAdInternal(adType, activity, adUnitId, showListener)
    }

    private fun showInterstitialAdInternal(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getInterstitialAdUnit(),
        showListener: OnAdListener?
    ) {
        LogManager.w(TAG, "showInterstitialAdInternal")
        // Only a WeakReference reaches the coroutine, so a queued show does not keep a finished
        // Activity alive. The reference may already be cleared by the time the task reads it.
        val activityRef = WeakReference(activity)
        // This returns at once. The result reaches showListener through InterstitialShowTask, not
        // through this call.
        managerScope.launch { InterstitialShowTask.execute(adType, activityRef, adUnitId, showListener) }
    }

    private fun showRewardedAdInternal(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getRewardAdUnit(),
        showListener: OnAdListener?
    ) {
        LogManager.w(TAG, "showRewardedAdInternal")
        val activityRef = WeakReference(activity)
        // This works the same way as the interstitial path: it returns immediately, and
        // RewardedShowTask gets only the weak Activity reference and the listener.
        managerScope.launch { RewardedShowTask.execute(adType, activityRef, adUnitId, showListener) }
    }

    // ======================== 初始化 ========================

    /**
     * 等待广告 SDK 初始化完成。
     *
     * @return true 表示在超时前初始化完成。
     */
    suspend fun awaitInitialization(timeoutMs: Long = 5000L): Boolean {
        return try {
            // withTimeoutOrNull returns null on timeout, so a finished wait maps to true and a
            // timeout maps to false. With the default 5000 ms, a task still waiting after 5 s
            // yields false.
            withTimeoutOrNull(timeoutMs) { AwaitInitCompletedTask.execute() } != null
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancels normally. The timeout
            // itself never reaches this line, because withTimeoutOrNull turns it into null.
            throw e
        } catch (e: Exception) {
            // Any other failure during the wait is logged and reported as not initialized.
            LogManager.e(TAG, "Error waiting for initialization", e)
            false
        }
    }

    /**
     * 初始化广告管理器。仅在主进程中执行。
     */
    fun init(
        context: Context,
        rewardAdUnit: String,
        interstitialAdUnit: String,
        altRewardAdUnit: String,
        altInterstitialAdUnit: String,
        chRewardAdUnit: String,
        chInterstitialAdUnit: String,
        maxRewardAdUnit: String = "",
        maxInterstitialAdUnit: String = "",
        maxAltRewardAdUnit: String = "",
        maxAltInterstitialAdUnit: String = "",
        productId: Int = 0,
        analyticsEnabled: Boolean = false,
        maxEnabled: Boolean = false,
        mediationType: MediationType = MediationType.ADMOB,
        maxSdkKey: String = "",
        analyticsInterface: AdEventTracker? = null,
        productIdCallback: ((Context) -> String)? = null,
        promotionUtmSources: List<String> = emptyList()
    ) {
        // On API 28 and later, Application.getProcessName gives the name directly. Older versions
        // search the running process list for this pid, which can yield null.
        val currentProcessName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses?.firstOrNull {
                    it.pid == Process.myPid()
                }?.processName
        }
        // A null name or any secondary process returns before any state is set. In such a process
        // appContext, prefs and analytics keep their defaults, and no SDK start-up is launched.
        if (currentProcessName != context.packageName) {
            LogManager.e(
                TAG,
                "init() skipped: process=$currentProcessName, expected=${context.packageName}"
            )
            return
        }
        if (analyticsInterface != null) {
            analytics = analyticsInterface
        }
        appContext = context.applicationContext
        this.maxEnabled = maxEnabled
        // MAX can only be selected when maxEnabled is true; otherwise the requested mediationType
        // is ignored and ADMOB is used.
        this.mediationType = if (maxEnabled) mediationType else MediationType.ADMOB
        storedMaxSdkKey = maxSdkKey
        // This changes the shared default options object in place, so every user of
        // AnalyticsDefaults.defaultOptions sees this context and flag. resetRolloutActivation
        // depends on the enabled value set here.
        val analyticsConfig = AnalyticsDefaults.defaultOptions
        analyticsConfig.context = appContext
        analyticsConfig.enabled = analyticsEnabled
        prefs = PrefsHolder(context)
        // With MAX turned off, an ENGINE_MAX override saved by an earlier run is reset to AUTO, so
        // getEngineOverride no longer reports it. An ADMOB override is left as it is.
        if (!maxEnabled) {
            val sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            if (sp.getInt(KEY_ENGINE_OVERRIDE, ENGINE_AUTO) == ENGINE_MAX) {
                val editor = sp.edit()
                editor.putInt(KEY_ENGINE_OVERRIDE, ENGINE_AUTO)
                editor.apply()
                LogManager.d(
                    TAG,
                    "init: MAX disabled, cleared stale MAX override → AUTO"
                )
            }
        }
        // These lines restore all eight counters from prefs, and a missing key starts at 0. This
        // object never writes the counters back.
        rewardAdRewardCount.set(prefs.sharedPreferences.getInt("rrwd", 0))
        interstitialAdRewardCount.set(prefs.sharedPreferences.getInt("irwd", 0))
        rewardAdRequestCount.set(prefs.sharedPreferences.getInt("rreq", 0))
        rewardAdFillCount.set(prefs.sharedPreferences.getInt("rfil", 0))
        rewardAdShowCount.set(prefs.sharedPreferences.getInt("rshw", 0))
        interstitialAdRequestCount.set(prefs.sharedPreferences.getInt("ireq", 0))
        interstitialAdFillCount.set(prefs.sharedPreferences.getInt("ifil", 0))
        interstitialAdShowCount.set(prefs.sharedPreferences.getInt("ishw", 0))
        // This fires during every init once any earlier reward of either format was recorded. For
        // example, rrwd 0 and irwd 1 sum to 1, so the event is logged.
        if (rewardAdRewardCount.get() + interstitialAdRewardCount.get() >= 1 && analytics.isEnabled) {
            analytics.logEvent("retention_d1_ad", EVENT_AD_RETENTION_D1)
        }
        // The three unit sets are passed in order: primary, alternate and channel. The channel set
        // gets empty MAX units, which matches getEffectiveMediationTypeInternal keeping channel
        // products on AdMob.
        AdProductManager.init(
            appContext,
            Pedometer(rewardAdUnit, interstitialAdUnit, maxRewardAdUnit, maxInterstitialAdUnit),
            Pedometer(altRewardAdUnit, altInterstitialAdUnit, maxAltRewardAdUnit, maxAltInterstitialAdUnit),
            Pedometer(chRewardAdUnit, chInterstitialAdUnit, "", ""),
            productId,
            productIdCallback,
            promotionUtmSources
        )
        // This uses the final mediation type, already forced to ADMOB when MAX is off. init
        // returns before the SDK start-up finishes.
        managerScope.launch { InitSdkTask.execute(this@AdManager.mediationType, maxSdkKey) }
    }

    suspend fun initAdMobSdk(context: Context): Boolean {
        // This switches to the IO dispatcher and returns whatever MobileAdsInitializer.run
        // reports.
        return withContext(Dispatchers.IO) { MobileAdsInitializer(context).run() }
    }

    suspend fun initMaxSdk(context: Context, sdkKey: String): Boolean {
        return withContext(Dispatchers.IO) { AppLovinInitializer(sdkKey, context).run() }
    }

    suspend fun loadAdData() {
        // This suspends the caller until AdCounterLoader.load returns on the IO dispatcher.
        withContext(Dispatchers.IO) { AdCounterLoader.load() }
    }

    /**
     * 确保 AdMob SDK 已初始化；已初始化时立即回调 true。
     */
    fun ensureAdMobInitialized(context: Context, callback: (Boolean) -> Unit) {
        // On the fast path the callback runs synchronously on the caller's thread. Otherwise the
        // callback is handed to InitAdMobTask, launched on managerScope.
        if (adMobInitialized) {
            callback(true)
            return
        }
        managerScope.launch { InitAdMobTask.execute(context, callback) }
    }

    /**
     * 确保 AppLovin MAX SDK 已初始化，通过 callback 返回结果：
     * - [MaxInitResult.READY] — MAX 已就绪
     * - [MaxInitResult.NEED_RESTART] — 已设置引擎覆盖为 MAX，需要重启后生效
     * - [MaxInitResult.FAILED] — 无法使用 MAX
     */
    fun ensureMaxInitialized(context: Context, callback: (MaxInitResult) -> Unit) {
        // The checks run in a fixed order: disabled, already ready, missing key, then AdMob
        // already started. The first match decides, so a process where MAX is already initialized
        // gets READY even if AdMob also started.
        if (!maxEnabled) {
            LogManager.d(TAG, "ensureMaxInitialized: MAX disabled")
            callback(MaxInitResult.FAILED)
            return
        }

        if (maxInitialized) {
            callback(MaxInitResult.READY)
            return
        }

        if (storedMaxSdkKey.isBlank()) {
            callback(MaxInitResult.FAILED)
            return
        }

        // AdMob 已在本进程初始化，切换到 MAX 需要重启
        if (adMobInitialized) {
            // ENGINE_MAX is saved with commit so it survives the restart. On the next launch,
            // determineMediationType called with maxEnabled returns MAX before any rollout check.
            setEngineOverride(context, ENGINE_MAX)
            callback(MaxInitResult.NEED_RESTART)
            return
        }

        // Execution only gets here with MAX enabled, MAX not yet ready, a key present and AdMob
        // not started in this process.
        managerScope.launch { InitMaxTask.execute(context, callback) }
    }

    // ======================== 媒介类型辅助函数 ========================

    /**
     * 获取实际使用的媒介类型：渠道产品始终使用 AdMob。
     */
    fun getEffectiveMediationTypeInternal(): MediationType {
        // Channel products stay on AdMob whatever mediationType holds. Unit lookup, availability
        // checks, preload checks and the inspector all follow this result.
        if (AdProductManager.isChannelProduct()) {
            return MediationType.ADMOB
        }
        return mediationType
    }

    /**
     * This public wrapper returns the same value as the internal version.
     */
    fun getEffectiveMediationType(): MediationType {
        return getEffectiveMediationTypeInternal()
    }

    /**
     * This returns the configured value without the channel override, so it can differ from
     * getEffectiveMediationType.
     */
    fun getMediationType(): MediationType {
        return mediationType
    }

    private fun getInterstitialAdUnit(): String {
        // This picks the current product's field for the effective back end. The when expression
        // covers every MediationType value, so a new enum value would need a branch here too.
        return when (getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> AdProductManager.getProduct().interstitialAdUnit
            MediationType.MAX -> AdProductManager.getProduct().maxInterstitialAdUnit
        }
    }

    private fun getRewardAdUnit(): String {
        return when (getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> AdProductManager.getProduct().rewardAdUnit
            MediationType.MAX -> AdProductManager.getProduct().maxRewardAdUnit
        }
    }

    /**
     * 根据引擎覆盖和渐进式推出比例确定媒介类型。
     * 推出阶段按 userId 对 100 取模分桶。
     */
    fun determineMediationType(
        context: Context,
        userId: Long,
        maxEnabled: Boolean = false,
        autoSwitchEnabled: Boolean = false
    ): MediationType {
        // Precedence runs in this order: MAX disabled, then a saved override, then the auto-switch
        // flag, and only then the rollout bucket.
        if (!maxEnabled) {
            LogManager.d(TAG, "determineMediationType: MAX disabled → ADMOB")
            return MediationType.ADMOB
        }
        val engineOverride = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_ENGINE_OVERRIDE, ENGINE_AUTO)
        if (engineOverride == ENGINE_ADMOB) {
            return MediationType.ADMOB
        }
        if (engineOverride == ENGINE_MAX) {
            return MediationType.MAX
        }
        if (!autoSwitchEnabled) {
            LogManager.d(TAG, "determineMediationType: auto switch disabled → ADMOB")
            return MediationType.ADMOB
        }
        // Reading the rollout state also starts the rollout clock on its first call on a device,
        // so that call counts as day 0.
        val (day, ratio) = getRolloutState(context)
        // floorMod places users in buckets 0..99 and stays non-negative for negative ids. For
        // example, userId 1234 lands in bucket 34: that is MAX at ratio 50 (day 3) but ADMOB at
        // ratio 30 (day 2). userId -1 lands in bucket 99, which gets MAX only at ratio 100.
        val result = if (Math.floorMod(userId, 100L).toInt() < ratio) MediationType.MAX else MediationType.ADMOB
        // Only decisions made by the rollout set user properties; the disabled, override and
        // auto-switch-off paths return earlier without reporting.
        trackMediationDecision(day, userId, ratio, result)
        return result
    }

    private fun trackMediationDecision(day: Int, userId: Long, ratio: Int, result: MediationType) {
        analytics.setUserProperties(
            mapOf(
                "day" to day,
                "userId" to userId,
                "ratio" to ratio,
                "mediation" to result.name
            )
        )
    }

    fun isMaxEnabled(): Boolean {
        return maxEnabled
    }

    fun isMaxInitialized(): Boolean {
        return maxInitialized
    }

    fun isAdMobInitialized(): Boolean {
        return adMobInitialized
    }

    fun isReady(): Boolean {
        // This is true only once initializeStatus equals STATUS_INIT_SUCCESS.
        return initializeStatus.get() == STATUS_INIT_SUCCESS
    }

    // ======================== 渐进式推出辅助函数 ========================

    /**
     * 返回 (第几天, MAX 比例)。首次调用时记录推出起始时间。
     */
    private fun getRolloutState(context: Context): Pair<Int, Int> {
        // Any preferences failure falls back to day 0 and ratio 0, which keeps the user on AdMob.
        return try {
            val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            var activated = sp.getLong(KEY_ROLLOUT_ACTIVATED, 0L)
            // A stored 0 means no start time exists yet. The current time is saved with apply, so
            // this first call counts as day 0.
            if (activated == 0L) {
                activated = System.currentTimeMillis()
                val editor = sp.edit()
                editor.putLong(KEY_ROLLOUT_ACTIVATED, activated)
                editor.apply()
            }
            val minuteMode = sp.getBoolean(KEY_TEST_MINUTE_MODE, false)
            // 测试分钟模式下一“天”为一分钟
            val unitMs = if (minuteMode) 60_000L else 86_400_000L
            // Elapsed time is truncated to whole units. For example, 2.9 days after activation
            // gives day 2, and in minute mode 185 seconds gives day 3.
            val day = ((System.currentTimeMillis() - activated) / unitMs).toInt()
            // This takes the last schedule entry whose day does not exceed the current day,
            // relying on ROLLOUT_SCHEDULE being sorted by day. Day 1 falls back to (0, 0), day 2
            // gives 30, and day 10 gives 100. A negative day, caused by a clock set back, matches
            // no entry and gives 0.
            val ratio = ROLLOUT_SCHEDULE.lastOrNull { it.first <= day }?.second ?: 0
            val startStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(activated)
            LogManager.d(
                TAG,
                "getRolloutState: start=$startStr, minuteMode=$minuteMode, day=$day, ratio=$ratio"
            )
            Pair(day, ratio)
        } catch (e: Exception) {
            Pair(0, 0)
        }
    }

    /**
     * 获取当前推出信息：第几天、比例、起始时间和测试分钟模式标记。
     */
    fun getRolloutInfo(context: Context): RolloutInfo {
        // Unlike getRolloutState, this version only reads and never writes a start time. Before
        // activation it reports zeros.
        val activated = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_ROLLOUT_ACTIVATED, 0L)
        if (activated == 0L) {
            return RolloutInfo(0, 0, 0L, testMinuteMode)
        }
        // This uses the testMinuteMode property, which reads appContext's preferences (or false
        // before init), while getRolloutState reads the flag from the passed context.
        val unitMs = if (testMinuteMode) 60_000L else 86_400_000L
        val day = ((System.currentTimeMillis() - activated) / unitMs).toInt()
        val ratio = ROLLOUT_SCHEDULE.lastOrNull { it.first <= day }?.second ?: 0
        return RolloutInfo(day, ratio, activated, testMinuteMode)
    }

    /**
     * 将推出起始时间重置为当前时间（仅在调试配置开启时生效）。
     */
    fun resetRolloutActivation(context: Context) {
        // AnalyticsDefaults.defaultOptions.enabled is set by init from analyticsEnabled. Until then, and
        // whenever it is false, the activation time is left unchanged.
        if (!AnalyticsDefaults.defaultOptions.enabled) {
            return
        }
        // Overwriting the start time restarts the schedule at day 0, so rollout decisions give
        // ratio 0 again until day 2 comes around.
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong(KEY_ROLLOUT_ACTIVATED, System.currentTimeMillis())
        editor.apply()
        LogManager.d(TAG, "resetRolloutActivation: reset to now")
    }

    /**
     * 测试分钟模式，持久化到 SP。appContext 未初始化时读取为 false，写入被忽略。
     */
    var testMinuteMode: Boolean
        get() = if (::appContext.isInitialized) {
            // This is the same flag getRolloutState reads, so setting it changes the length of a
            // rollout day there as well.
            appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_TEST_MINUTE_MODE, false)
        } else {
            false
        }
        set(value) {
            // Before init there is no context to write to, so the value is dropped.
            if (::appContext.isInitialized) {
                val editor = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                editor.putBoolean(KEY_TEST_MINUTE_MODE, value)
                editor.apply()
            }
        }

    // ======================== 引擎覆盖（A/B测试） ========================

    fun getEngineOverride(context: Context): Int {
        // This returns ENGINE_AUTO when nothing has ever been stored.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_ENGINE_OVERRIDE, ENGINE_AUTO)
    }

    /**
     * 设置引擎覆盖：[ENGINE_AUTO]、[ENGINE_ADMOB] 或 [ENGINE_MAX]。
     * MAX 未启用时忽略 [ENGINE_MAX]。
     */
    fun setEngineOverride(context: Context, value: Int) {
        // Only ENGINE_MAX is refused while MAX is off. Any other int is stored, and
        // determineMediationType treats a value other than ADMOB or MAX like AUTO.
        if (!maxEnabled && value == ENGINE_MAX) {
            LogManager.d(
                TAG,
                "setEngineOverride: MAX disabled, ignoring ENGINE_MAX"
            )
            return
        }
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        editor.putInt(KEY_ENGINE_OVERRIDE, value)
        // commit writes synchronously, unlike the apply calls elsewhere in this object, so the
        // value is on disk before ensureMaxInitialized reports NEED_RESTART.
        editor.commit()
    }

    // ======================== 预加载 ========================

    fun preloadAds() {
        // Both flags are set before the launch, so an ensureAdsPreloaded call racing with the task
        // sees a preload in progress and skips its work.
        preloaded = true
        preloadInProgress = true
        managerScope.launch { AdPreloadTask()() }
    }

    /**
     * 预加载完成后，如果广告不可用且未在加载中，则重新加载。
     */
    fun ensureAdsPreloaded() {
        // This does nothing until preloadAds has run, while a preload is still marked in progress,
        // or before the init status reaches success.
        if (preloaded && !preloadInProgress && initializeStatus.get() == STATUS_INIT_SUCCESS) {
            val rewardAdIsLoading = when (getEffectiveMediationTypeInternal()) {
                // A load counts as in flight only when a deferred exists and is not completed. A
                // null deferred makes the expression null == false, which is false, so it counts
                // as not loading.
                MediationType.ADMOB -> RewardAdManager.pendingLoad?.isCompleted == false
                MediationType.MAX -> MaxRewardManager.loadedAd?.isCompleted == false
            }
            val interstitialAdIsLoading = when (getEffectiveMediationTypeInternal()) {
                MediationType.ADMOB -> InterstitialAdHelper.cacheDeferred?.isCompleted == false
                MediationType.MAX -> InterstitialAdManager.loadDeferred?.isCompleted == false
            }

            // A reload starts only when no valid ad is cached and none is loading, so repeated
            // calls do not start duplicate loads of the same format.
            if (!isRewardAdAvailable() && !rewardAdIsLoading) {
                LogManager.w(
                    TAG,
                    "ensureAdsPreloaded: reward ad not available, reloading"
                )
                reloadRewardedAd(getRewardAdUnit())
            }

            if (!isInterstitialAdAvailable() && !interstitialAdIsLoading) {
                LogManager.w(
                    TAG,
                    "ensureAdsPreloaded: interstitial ad not available, reloading"
                )
                reloadInterstitialAd(getInterstitialAdUnit())
            }
        }
    }

    /**
     * This is fire-and-forget, and the unit id is used exactly as given, with no mediation check
     * here.
     */
    fun reloadRewardedAd(adUnitId: String) {
        LogManager.w(TAG, "reloadRewardedAd")
        managerScope.launch { RewardedPreloadTask.execute(adUnitId) }
    }

    fun reloadInterstitialAd(adUnitId: String) {
        LogManager.w(TAG, "reloadInterstitialAd")
        managerScope.launch { PassiveInterstitialLoader(adUnitId)() }
    }

    // ======================== 广告加载 ========================

    fun loadInterstitialAd(
        activity: Activity? = null,
        adUnitId: String = getInterstitialAdUnit(),
        callback: OnAdListener? = null
    ) {
        // This only loads, with PASSIVE_INTERSTITIAL and no show listener.
        loadInterstitialAdInternal(
            AdType.PASSIVE_INTERSTITIAL,
            activity,
            adUnitId,
            callback
        )
    }

    fun loadAndShowInterstitialAd(
        activity: Activity?,
        adUnitId: String = getInterstitialAdUnit(),
        loadListener: OnAdListener? = null,
        showListener: OnAdListener? = null
    ) {
        // The ACTIVE_INTERSTITIAL type and both listeners go to InterstitialLoadTask, which
        // receives the show listener along with the load listener.
        loadInterstitialAdInternal(
            AdType.ACTIVE_INTERSTITIAL,
            activity,
            adUnitId,
            loadListener,
            showListener
        )
    }

    private fun loadInterstitialAdInternal(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getInterstitialAdUnit(),
        loadListener: OnAdListener? = null,
        showListener: OnAdListener? = null
    ) {
        // The WeakReference is taken before the launch, so the coroutine never holds a strong
        // reference to the Activity.
        val activityRef = WeakReference(activity)
        LogManager.w(TAG, "loadInterstitialAdInternal")
        managerScope.launch {
            InterstitialLoadTask(
                adType,
                loadListener,
                showListener,
                adUnitId,
                activityRef
            ).run()
        }
    }

    fun loadRewardedAd(
        activity: Activity? = null,
        adUnitId: String = getRewardAdUnit(),
        callback: OnAdListener? = null
    ) {
        loadRewardedAdInternal(
            AdType.PASSIVE_REWARD,
            activity,
            adUnitId,
            callback
        )
    }

    private fun loadRewardedAdInternal(
        adType: AdType,
        activity: Activity?,
        adUnitId: String = getRewardAdUnit(),
        loadListener: OnAdListener? = null,
        showListener: OnAdListener? = null
    ) {
        val activityRef = WeakReference(activity)
        LogManager.w(TAG, "loadRewardedAdInternal")
        managerScope.launch {
            RewardedLoadTask(
                adType,
                loadListener,
                showListener,
                adUnitId,
                activityRef
            ).run()
        }
    }

    // ======================== 广告检查和状态查询 ========================

    fun isRewardAdAvailable(): Boolean {
        // This checks only the cache of the effective back end; an ad held by the other back end
        // does not count.
        return when (getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> RewardAdManager.isCachedAdValid()
            MediationType.MAX -> MaxRewardManager.hasFreshAd()
        }
    }

    fun isInterstitialAdAvailable(): Boolean {
        return when (getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> InterstitialAdHelper.isCacheValid()
            MediationType.MAX -> InterstitialAdManager.isCachedAdValid()
        }
    }

    // ======================== 主线程通知 ========================

    suspend fun notifyAdLoadFailed(adListener: OnAdListener?) {
        // The listener callback is switched to the main thread, and the caller suspends until the
        // notifier's run returns.
        withContext(Dispatchers.Main) { LoadingNotifier(adListener).run() }
    }

    suspend fun notifyAdLoadSuccess(adListener: OnAdListener?) {
        withContext(Dispatchers.Main) { LoadSucceedNotifier(adListener).run() }
    }

    suspend fun notifyRewardFailed(adListener: OnAdListener?) {
        withContext(Dispatchers.Main) { RewardFailedNotifier(adListener).run() }
    }

    // ======================== 事件跟踪函数 ========================

    fun onEventInterstitialAdClose(adUnitId: String) {
        // Each onEvent method launches its logger on managerScope and returns at once. Callers are
        // never blocked, and events from separate calls may complete in any order.
        managerScope.launch { logInterstitialLoad(adUnitId) }
    }

    fun onEventInterstitialAdFillFail(adUnit: String, errorMsg: String) {
        managerScope.launch { logInterstitialDetail(adUnit, errorMsg) }
    }

    fun onEventInterstitialAdFillSuccess(adUnit: String) {
        managerScope.launch { countInterstitialFill(adUnit) }
    }

    fun onEventInterstitialAdRequest(adUnit: String) {
        managerScope.launch { countInterstitialRequest(adUnit) }
    }

    fun onEventInterstitialAdRewardFail(adUnit: String) {
        managerScope.launch { logInterstitialClick(adUnit) }
    }

    fun onEventInterstitialAdRewardSuccess(adUnit: String) {
        managerScope.launch { trackInterstitialReward(adUnit) }
    }

    fun onEventInterstitialAdShowFail(adUnit: String, errorMsg: String) {
        managerScope.launch { logInterstitialError(adUnit, errorMsg) }
    }

    fun onEventInterstitialAdShowSuccess(adUnit: String) {
        managerScope.launch { InterstitialShowTracker(adUnit)() }
    }

    fun onEventRewardAdClose(adUnitId: String) {
        // The reward-side events build a new task object for each event and invoke it as a
        // function, unlike the interstitial side, which mostly calls top-level functions.
        managerScope.launch { RewardEventLogger(adUnitId)() }
    }

    fun onEventRewardAdFillFail(adUnit: String, errorMsg: String) {
        managerScope.launch { RewardPairLogger(adUnit, errorMsg)() }
    }

    fun onEventRewardAdFillSuccess(adUnit: String) {
        managerScope.launch { RewardFillTracker(adUnit)() }
    }

    fun onEventRewardAdRequest(adUnit: String) {
        managerScope.launch { RewardRequestTracker(adUnit)() }
    }

    fun onEventRewardAdRewardFail(adUnitId: String) {
        managerScope.launch { RewardLoadLogger(adUnitId)() }
    }

    fun onEventRewardAdRewardSuccess(adUnit: String) {
        managerScope.launch { RewardScoreTracker(adUnit)() }
    }

    fun onEventRewardAdShowFail(adUnit: String, errorMsg: String) {
        managerScope.launch { RewardDetailLogger(adUnit, errorMsg)() }
    }

    fun onEventRewardAdShowSuccess(adUnit: String) {
        managerScope.launch { RewardShowTracker(adUnit)() }
    }

    /**
     * 每达到一个广告次数里程碑就上报一次事件。
     */
    fun checkAdNubMilestones(adNub: Int) {
        // One event is logged for each milestone reached, not only the newest. For example, adNub
        // 420 logs the 50, 150 and 400 events, and calling again with the same count logs them
        // again.
        for (milestone in listOf(50, 150, 400, 900, 1900, 4400)) {
            if (adNub >= milestone) {
                analytics.logEvent(
                    "adnub_milestone_$milestone",
                    EVENT_ADNUB_MILESTONE,
                    mapOf("adnub" to milestone)
                )
            }
        }
    }

    // ======================== 诊断方法 ========================

    /**
     * 打开适用于当前媒介类型的广告探查器。
     *
     * - AdMob：开启 GMA 广告探查器，出错时以错误信息回调。
     * - MAX：开启 AppLovin MAX 媒介调试器。
     */
    fun openAdInspector(activity: Activity, callback: ((String) -> Unit)? = null) {
        when (getEffectiveMediationTypeInternal()) {
            // On AdMob the listener only sees an error, which reportAdInspectorError forwards. The
            // MAX branch takes no listener, so callback is never invoked there.
            MediationType.ADMOB -> MobileAds.openAdInspector(activity) { reportAdInspectorError(callback, it) }
            MediationType.MAX -> AppLovinSdk.getInstance(activity).showMediationDebugger()
        }
    }

    /** The Ad Inspector's close callback (AdInspectorListener): an error goes to [callback]. */
    @JvmStatic
    fun reportAdInspectorError(callback: ((String) -> Unit)?, error: AdInspectorError?) {
        // Nothing is sent when either the error or the callback is null, and a null message
        // becomes "Unknown error".
        if (error != null && callback != null) {
            callback(error.message ?: "Unknown error")
        }
    }

    /**
     * 返回当前产品的 (奖励广告单元, 插页广告单元)。
     */
    fun getActiveProductUnits(): Pair<String, String> {
        // This always returns the AdMob unit fields of the current product, whatever the mediation
        // type.
        val product = AdProductManager.getProduct()
        return Pair(product.rewardAdUnit, product.interstitialAdUnit)
    }

    fun getProductUnits(rotationType: Int): Pair<String, String> {
        return AdProductManager.getProductUnits(rotationType)
    }

    /**
     * 返回 AdMob 各适配器的初始化状态（键为类名最后一段），AdMob 未初始化时返回空表。
     */
    fun getAdMobAdapterStatuses(): Map<String, String> {
        // This returns an empty map until adMobInitialized is set, and any exception from the SDK
        // query also yields an empty map.
        if (adMobInitialized) {
            try {
                val status = MobileAds.getInitializationStatus()
                if (status != null) {
                    // Keys are cut to the text after the last dot, and a key with no dot stays
                    // whole; for example, a.b.Adapter becomes Adapter. The entries are sorted by
                    // that short name.
                    return status.adapterStatusMap.entries
                        .map { (key, value) ->
                            key.substringAfterLast('.', key) to value.initializationState.name
                        }
                        .sortedBy { it.first }
                        .toMap()
                }
            } catch (e: Exception) {
                // 查询失败时按无状态处理
            }
        }
        return emptyMap()
    }

    /**
     * 返回 MAX 媒介网络适配器及其版本，MAX 未初始化时返回空表。
     */
    fun getMaxNetworkStatuses(context: Context): Map<String, String> {
        if (!maxInitialized) return emptyMap()
        return try {
            // A null list from the SDK or any exception gives an empty map. Otherwise names map to
            // adapter versions sorted by name, and a later duplicate name replaces an earlier one.
            val networks = AppLovinSdk.getInstance(context).availableMediatedNetworks
                ?: return emptyMap()
            networks.associate { it.name to it.adapterVersion }
                .toSortedMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    fun getGaid(): String {
        return GaidHolder.get()
    }

    fun getGaidForRedeem(): String {
        return GaidHolder.getForRedeem()
    }

    // ======================== 广告统计查询 ========================

    fun getInterstitialFillCount(): Int = interstitialAdFillCount.get()

    fun getInterstitialRequestCount(): Int = interstitialAdRequestCount.get()

    fun getInterstitialRewardCount(): Int = interstitialAdRewardCount.get()

    fun getInterstitialShowCount(): Int = interstitialAdShowCount.get()

    fun getRewardFillCount(): Int = rewardAdFillCount.get()

    fun getRewardRequestCount(): Int = rewardAdRequestCount.get()

    fun getRewardRewardCount(): Int = rewardAdRewardCount.get()

    fun getRewardShowCount(): Int = rewardAdShowCount.get()

    // ======================== 广告收入 ========================

    val lastAdRevenueUsd: Double
        get() = Double.fromBits(lastAdRevenue.get())

    /**
     * 取出并清零最近一次广告收入，同时记录读取时间。
     */
    fun consumeLastAdRevenue(): Double {
        // The read time is saved in the separate ad_revenue_prefs file; appContext is read
        // directly, so init must have run.
        val editor = appContext.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE).edit()
        editor.putLong("last_record_time", System.currentTimeMillis())
        editor.apply()
        // getAndSet swaps in 0L atomically, and its bit pattern is 0.0, so two concurrent
        // consumers cannot both get the same revenue. After setLastAdRevenue(0.012), the first
        // call returns 0.012 and the next returns 0.0.
        return Double.fromBits(lastAdRevenue.getAndSet(0L))
    }

    /**
     * 记录广告收入（美元），并累计总收入（微美元）。
     */
    fun setLastAdRevenue(revenueUsd: Double) {
        // AtomicLong can only hold longs, so the Double's raw bits are stored; Double.fromBits
        // restores the exact value.
        lastAdRevenue.set(revenueUsd.toBits())
        // The conversion to micros truncates. For example, 0.0123456789 USD gives 12345 micros,
        // and anything under one micro adds 0.
        val micros = (revenueUsd * 1_000_000).toLong()
        // This adds to the running total saved in prefs under tarm, so init must have run.
        val total = prefs.sharedPreferences.getLong("tarm", 0L) + micros
        val editor = prefs.sharedPreferences.edit()
        editor.putLong("tarm", total)
        editor.apply()
        // 累计收入达到 0.06 美元（微美元）
        if (total >= 60_000L) {
            // The event is logged on every call once the total is at or above 60,000 micros, not
            // just when it first crosses. Totals of 50,000, then 62,000, then 70,000 log on the
            // second and third calls.
            analytics.logEvent("walk_ad30_ltv006", EVENT_WALK_AD30_LTV006)
        }
    }

    // ======================== 测试模式 ========================

    fun getTestProductOverride(): Int {
        // This passes straight through to AdProductManager, which defines what the index means.
        return AdProductManager.testProductOverride
    }

    fun setTestProductOverride(index: Int) {
        AdProductManager.testProductOverride = index
    }

    // ======================== 广告单元动态更新 ========================

    /**
     * 动态更新广告单元ID，无需重新初始化 SDK。为 null 的参数交由 [AdProductManager] 处理。
     */
    fun updateAdUnits(
        reward: String? = null,
        interstitial: String? = null,
        altReward: String? = null,
        altInterstitial: String? = null,
        chReward: String? = null,
        chInterstitial: String? = null,
        maxReward: String? = null,
        maxInterstitial: String? = null,
        maxAltReward: String? = null,
        maxAltInterstitial: String? = null
    ) {
        // All ten values are forwarded in the same order. Every parameter is a nullable String, so
        // a mismatched position would silently swap units rather than fail to compile.
        AdProductManager.updateAdUnits(
            reward,
            interstitial,
            altReward,
            altInterstitial,
            chReward,
            chInterstitial,
            maxReward,
            maxInterstitial,
            maxAltReward,
            maxAltInterstitial
        )
    }
}
