/*
 * Starts the app's subsystems in Application.onCreate, in an order where later steps rely on
 * earlier ones: first the static context, then logging, networking, analytics and attribution, the
 * user session, billing, themes, ads, remote config, step tracking, tasks, rewards, family, wallet
 * and auto-move. Many modules receive their links to the session, device id, task totals and
 * analytics here as lambdas. These lambdas run only when the module calls them, so they read
 * current values at that moment. The class also owns a main-thread auto-move tick that repeats
 * every second; restartAutoMoveTick starts it and cancelAutoMoveTick stops it.
 */
package com.hs.steps

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.ads.reporting.AdEventReporter
import app.ads.reporting.LambdaDispatcher
import app.ads.reporting.LedgerLambda
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsManager
import app.analytics.EventTracker
import app.attribution.matchAttribution
import app.beneficiary.PeriodicStepSyncScheduler
import app.ads.reporting.ProviderLambda
import app.config.ConfigManager
import app.config.DeviceInfo
import app.env.GuardConfig
import app.invite.ActionTask
import app.invite.ActivityTracker
import app.invite.LoginRewardCallbacks
import app.invite.SubscriptionVerifyLambda
import app.pedometer.StepPrefs
import app.reward2.RewardManager
import app.steps2.StepUtils
import app.tasks3.MeEditClickListener
import app.tasks3.TaskManager
import app.wallet.WalletRecord
import app.water.WaterInitTask
import app.water.WaterManager
import com.android.ad.AdManager
import com.android.coin.RewardHistoryData
import com.android.core.LocaleHelper
import com.android.core.alarm.AlarmSupport
import com.android.core.heartrate.HeartrateSupport
import com.android.core.device.AppInfoUtils
import com.android.core.device.DeviceUtils
import com.android.core.device.ProcessUtils
import com.android.core.eco.EcoSupport
import com.android.core.family.FamilySupport
import com.android.core.id.AndroidIdUtils
import com.android.core.id.GaidHolder
import com.android.core.id.ID
import com.android.core.sound.SoundManager
import com.android.core.animation.AnimationManager
import com.android.billing.BillingManager
import com.android.core.theme.ThemeManager
import com.android.core.theme.ThemeResourceLoader
import com.android.core.theme.VipGoldTheme
import com.android.log.LogManager
import com.android.network.NetworkManager
import com.android.rsk.GuardManager
import com.dallavik.automove.AutoMoveConfig
import com.dallavik.automove.AutoMoveManager
import app.steps.RemoteConfigApplier
import app.tracking.AdjustManager
import com.dalvetix.carbon.tracker.reward.BuildConfig
import com.dalvetix.carbon.tracker.reward.R
import kotlin.concurrent.thread
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.broadcast.StepsUiUpdater
import androidx.lifecycle.ProcessLifecycleOwner
import app.invite.AppForegroundObserver
import app.invite.AppSideEffects
import app.ads.AdRevenue
import app.family.FamilyStore
import app.tasks3.throttleCounterTask
import app.invite.SettingsProvider
import user.session.UserManager
import com.android.core.login.LoginManager
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.MessageActivity
import kotlin.jvm.internal.Ref
import walletsdk.WalletConfig
import walletsdk.WalletPage
import walletsdk.WalletSettings

/** The application: starts every subsystem once, before any screen or service runs. */
open class MyApplication : Application() {

    /**
     * Both lateinit handles are assigned at the start of onCreate. Reading either one before that
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var instance: MyApplication
        /** Set first in onCreate: several classes read it while they initialise. */
        lateinit var appContext: Context
        var currentActivity: Activity? = null
    }

    override fun onCreate() {
        appContext = applicationContext
        instance = this
        super.onCreate()
        LogManager.init(this, BuildConfig.DEBUG)
        // Application.onCreate runs in every process of the app. This flag is passed to analytics
        // and tasks, and it limits the foreground observer to the main process. Every other step
        // here runs in each process.
        val mainProcess = ProcessUtils.isMainProcess(this)
        // A system property can replace the built-in server, and the main and secondary base URLs
        // both receive the same value.
        val serverUrl = System.getProperty("app.server.url") ?: BuildConfig.SERVER_URL
        // The token, version, package name and device id are passed as functions, so they are read
        // whenever NetworkManager calls them, not fixed at this point.
        NetworkManager.init(
            tokenProvider = UserManager::getAccessToken,
            debug = BuildConfig.DEBUG, baseUrlMain = serverUrl, baseUrlSecondary = serverUrl,
            appVersionProvider = { AppInfoUtils.getAppVersionName(this) },
            packageNameProvider = { packageName },
            deviceIdProvider = { deviceId },
            tokenRefresher = { ProviderLambda(6)() as String? },
        )
        // Adjust as the ad test screen shows it: the app's token, production.
        AdjustManager.APP_TOKEN = "YOUR_ADJUST_APP_TOKEN"
        AdjustManager.SANDBOX_MODE = false
        AdjustManager.initAdjust(this)
        // androidId is a lazy property: it is computed the first time it is used and then reused
        // for the life of the process.
        AnalyticsManager.initialize(this, AnalyticsConfig(androidId, mainProcess, attribution = AdEventReporter.adjustReporter))
        // Attribution matching runs on a new background thread, so onCreate does not wait for it,
        // and its result is never awaited.
        thread { matchAttribution(this, NetworkManager.plainClient, deviceId) }
        UserManager.ensureInit()
        // The error and analytics callbacks are set before ensureSession, so anything reported
        // while the session is set up reaches analytics.
        UserManager.errorCallback = AnalyticsManager::trackError
        UserManager.analyticsCallback = EventTracker::trackSimpleEvent
        UserManager.ensureSession()
        LoginManager.init({ Triple(UserManager.androidId, "", "") }, MainActivity::class.java, LoginRewardCallbacks())
        // The ActionTask is built once here, so every invocation of its invoke shares the same two
        // Ref holders.
        BillingManager.init(this, "w2c_weekly_sub", "w2c_monthly_sub", SubscriptionVerifyLambda()::invoke,
            ActionTask(Ref.ObjectRef<Boolean?>(), Ref.ObjectRef<String?>(), this, 0)::invoke)
        BillingManager.connect()
        GaidHolder.init(this)
        LocaleHelper.init(LocaleHelper.LANG_EN)
        SoundManager.init(this)
        AnimationManager.init(this)
        // The default theme is the app's own theme resources, with the standard shapes and timings.
        val appTheme = ThemeResourceLoader(this, packageName, VipGoldTheme.INSTANCE).resolve()
        // copy replaces only the shapes and animations; everything else comes from the theme
        // resolved from resources.
        ThemeManager.init(this, appTheme.copy(shapes = VipGoldTheme.SHAPES, animations = VipGoldTheme.ANIMATIONS))
        AlarmSupport.init(this, R.drawable.notification_icon)
        HeartrateSupport.init(this)
        WaterManager.prefs = StepPrefs(this)
        WaterManager.appContext = this
        WaterManager.contentResolver = contentResolver
        WaterInitTask()
        // When EcoSupport asks for a week, this returns the step total StepUtils gives for that
        // year and week, widened to Long.
        EcoSupport.init(this) { year, week -> StepUtils.getWeeklyStats(this, year, week).totalSteps.toLong() }
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Guard events are sent to analytics with no coin value and with the check's parameters.
        GuardManager.init(this, GuardConfig { name, params -> EventTracker.trackEventFull(name, null, params) })
        ConfigManager.failureHandler = AnalyticsManager::trackError
        // Ad analytics follow the build's DEBUG flag. The mediation type is chosen from the user
        // id, with MAX and automatic switching both enabled.
        AdManager.init(
            this, "", "", "", "", "", "",
            analyticsEnabled = BuildConfig.DEBUG,
            maxEnabled = true,
            mediationType = AdManager.determineMediationType(this, UserManager.getUserId(), maxEnabled = true, autoSwitchEnabled = true),
            maxSdkKey = BuildConfig.MAX_SDK_KEY,
            analyticsInterface = AdEventReporter.analyticsReporter,
        )
        AdManager.preloadAds()
        // The listener is registered before ConfigManager.init, so it is in place for any config
        // that init delivers.
        ConfigManager.listeners.add(RemoteConfigApplier(this, 1))
        // deviceInfo reads GuardManager's risk levels, so it has to run after GuardManager.init
        // above.
        ConfigManager.init(NetworkManager.createMainPlainService(), deviceInfo())
        StepsUiUpdater.startStepService(this)
        // schedule runs in a coroutine on the main scope, so onCreate does not wait for it to
        // finish.
        MainScope().launch { PeriodicStepSyncScheduler(this@MyApplication).schedule() }
        TaskManager.init(this, MeEditClickListener(null, ::userId, mainProcess))
        RewardManager.init(this)
        // The providers run whenever RewardManager calls them, so they read the current user id,
        // device id and total earned at that time.
        RewardManager.userIdProvider = ::userId
        RewardManager.clientIdProvider = { deviceId }
        RewardManager.ratioProvider = { TaskManager.totalEarned.get() }
        // The arguments arrive untyped and are cast here; a value of any other type throws
        // ClassCastException.
        RewardManager.eventTracker = { event, params, coins -> EventTracker.trackEventFull(event as String, coins as Float, params as Map<String, Any?>) }
        // Ad revenue: a grant's or a family transfer's value adds to it, a refund gives it back, a
        // new total may complete the invite, a family spend is valued at what is available.
        RewardManager.adValueCallback = { AppSideEffects(this, 0)(it) }
        AdRevenue.onRevenueAdded = { AppSideEffects(this, 1)(it) }
        // This callback and the next two keep a single AppSideEffects each, while the two
        // callbacks above build a new one on every call. The join action's result is cast to
        // Double.
        FamilyStore.onEarned = AppSideEffects(this, 2)
        FamilyStore.onSpent = AppSideEffects(this, 3)
        FamilyStore.onJoinAction = { AppSideEffects(this, 4)(it) as Double }
        UserManager.emailCallback = AppSideEffects(this, 5)
        // The coin balance is read and widened to Long on each call. The inbox action must receive
        // a Context, opens MessageActivity from it, and returns true.
        FamilySupport.init(this, { TaskManager.coinBalance.get().toLong() }, LedgerLambda(0)::invoke, LedgerLambda(1)::invoke, { UserManager.getUserId() },
            openInboxAction = { (it as Context).startActivity(Intent(it, MessageActivity::class.java)); true })
        WalletSettings.config = walletConfig()
        // Each setting builds a SettingsProvider and casts its result when AutoMoveManager reads
        // it, so the values stay current. A result of the wrong type throws ClassCastException.
        AutoMoveManager.init(this, AutoMoveConfig("auto_move", { SettingsProvider(0)() as Number }, { SettingsProvider(1)() as Number },
            { SettingsProvider(2)() as Number }, { SettingsProvider(3)() as Number }, { SettingsProvider(4)() as Number }, { SettingsProvider(5)() as Boolean }))
        if (mainProcess) ProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundObserver(this, StepPrefs(this)))
    }

    /** The wallet screen's records (local ledger and server history), labels, navigation and events. */
    private fun walletConfig() = WalletConfig(
        loadPage = { page -> RewardManager.fetchOnIo(page)?.toWalletPage() },
        loadFirstPage = { page -> RewardManager.fetchHistoryOnIo(page)?.toWalletPage() },
        sourceText = { context, record -> LambdaDispatcher(3)(context, record) as String },
        onRedeem = { it.startActivity(Intent().setClassName(it, "com.hs.steps.activity.RedeemActivity")) },
        onDetail = { it.startActivity(Intent().setClassName(it, "com.dallavik.store.StoreActivity")) },
        trackEvent = { event, params -> LambdaDispatcher(4)(event, params) },
    )

    /**
     * Copies each history record into a WalletRecord field by field and keeps the server's total
     * count.
     */
    private fun RewardHistoryData.toWalletPage() =
        WalletPage(records.map { WalletRecord(it.amount, it.source, it.timestamp, it.description, it.sourceId, it.adValue) }, total)

    private val androidId by lazy { AndroidIdUtils.getProcessedAndroidId(this) }
    /**
     * This is a getter, so the string is rebuilt on every read: an android id abc gives walk_abc.
     */
    private val deviceId get() = "walk_" + androidId

    /** The id the invite calls key this user by (their device_id): the phone's id, as StepUtils gives it. */
    fun userId(): String = StepUtils.getInstance().getUserId()

    /**
     * The tick runs on the main looper. It reposts itself, so only one chain exists as long as
     * every restart removes the pending run first.
     */
    private val autoMoveHandler = Handler(Looper.getMainLooper())
    private val autoMoveTick = object : Runnable {
        override fun run() {
            // While auto-move is active, each tick adds one second's worth of steps. Otherwise it
            // checks whether a wait-free session can start, so the same loop both drives sessions
            // and starts them.
            if (AutoMoveManager.isActive(this@MyApplication)) {
                val steps = AutoMoveManager.getStepsPerSecond(this@MyApplication)
                AutoMoveManager.addSteps(this@MyApplication, steps)
                // The booster's steps fill the coin bubbles as walked steps do.
                TaskManager.scope.launch { throttleCounterTask(steps) }
            } else {
                onEnterForeground()
            }
            // The tick reposts itself whatever branch ran, so the loop continues until
            // cancelAutoMoveTick removes the pending run.
            autoMoveHandler.postDelayed(this, 1000)
        }
    }

    /** A finished wait-free countdown starts a free auto-move session, which the earn tab then shows. */
    fun onEnterForeground() {
        // postValue delivers true to the event's observers on the main thread, and only when a
        // session was actually activated.
        if (AutoMoveManager.checkAndActivateWaitFree(this)) TaskManager.autoMoveAutoActivatedEvent.postValue(true)
    }

    /** The auto-move tick runs once a second, only while the app is in the foreground. */
    fun restartAutoMoveTick() {
        // Removing the pending run first keeps a single tick even when this is called repeatedly.
        // The first tick fires one second later.
        autoMoveHandler.removeCallbacks(autoMoveTick)
        autoMoveHandler.postDelayed(autoMoveTick, 1000)
    }

    fun cancelAutoMoveTick() = autoMoveHandler.removeCallbacks(autoMoveTick)

    /** This device as the remote config request describes it, with the risk checks' levels. */
    private fun deviceInfo() = DeviceInfo(
        model = Build.BRAND + "__" + Build.MODEL,
        versionCode = AppInfoUtils.getAppVersionCode(this),
        versionName = AppInfoUtils.getAppVersionName(this),
        packageName = packageName,
        signature = AppInfoUtils.getAppSignature(this),
        language = DeviceUtils.getInstance().getLanguage(this),
        channel = "channel",
        timezone = ID.getTimezone(),
        deviceId = deviceId,
        vpn = GuardManager.vpn.risk,
        adb = GuardManager.adb.risk,
        devMode = if (GuardManager.devMode) 1 else 0,
        emulator = GuardManager.hw.risk,
        virtualApp = GuardManager.virtualApp.risk,
        rootRisk = GuardManager.perm.risk,
        signatureCheck = GuardManager.signature.risk,
        deviceIdCheck = GuardManager.deviceId.risk,
    )
}
