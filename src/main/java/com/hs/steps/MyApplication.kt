package com.hs.steps

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsManager
import app.analytics.EventTracker
import app.attribution.matchAttribution
import app.config.ConfigManager
import app.config.DeviceInfo
import app.env.GuardConfig
import app.invite.ActivityTracker
import app.invite.SubscriptionVerifyLambda
import app.pedometer.StepPrefs
import app.water.WaterInitTask
import app.water.WaterManager
import app.steps2.StepUtils
import com.android.ad.AdManager
import com.android.core.LocaleHelper
import com.android.core.alarm.AlarmSupport
import com.android.core.heartrate.HeartrateSupport
import com.android.core.device.AppInfoUtils
import com.android.core.device.DeviceUtils
import com.android.core.device.ProcessUtils
import com.android.core.eco.EcoSupport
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
import app.tracking.AdjustManager
import com.dalvetix.carbon.tracker.reward.BuildConfig
import com.dalvetix.carbon.tracker.reward.R
import kotlin.concurrent.thread
import user.session.UserManager

/** The application: starts every subsystem once, before any screen or service runs. */
open class MyApplication : Application() {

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
        val serverUrl = System.getProperty("app.server.url") ?: BuildConfig.SERVER_URL
        NetworkManager.init(
            tokenProvider = UserManager::getAccessToken,
            debug = BuildConfig.DEBUG, baseUrlMain = serverUrl, baseUrlSecondary = serverUrl,
            appVersionProvider = { AppInfoUtils.getAppVersionName(this) },
            packageNameProvider = { packageName },
            deviceIdProvider = { deviceId },
        )
        AnalyticsManager.initialize(this, AnalyticsConfig(androidId, ProcessUtils.isMainProcess(this)))
        AdjustManager.initAdjust(this)
        thread { matchAttribution(this, NetworkManager.plainClient, deviceId) }
        UserManager.ensureInit()
        UserManager.errorCallback = AnalyticsManager::trackError
        UserManager.analyticsCallback = EventTracker::trackSimpleEvent
        UserManager.ensureSession()
        BillingManager.init(this, "w2c_weekly_sub", "w2c_monthly_sub", SubscriptionVerifyLambda()::invoke)
        BillingManager.connect()
        GaidHolder.init(this)
        LocaleHelper.init(LocaleHelper.LANG_EN)
        SoundManager.init(this)
        AnimationManager.init(this)
        // The default theme is the app's own theme resources, with the standard shapes and timings.
        val appTheme = ThemeResourceLoader(this, packageName, VipGoldTheme.INSTANCE).resolve()
        ThemeManager.init(this, appTheme.copy(shapes = VipGoldTheme.SHAPES, animations = VipGoldTheme.ANIMATIONS))
        AlarmSupport.init(this, R.drawable.notification_icon)
        HeartrateSupport.init(this)
        WaterManager.prefs = StepPrefs(this)
        WaterManager.appContext = this
        WaterManager.contentResolver = contentResolver
        WaterInitTask()
        EcoSupport.init(this) { year, week -> StepUtils.getWeeklyStats(this, year, week).totalSteps.toLong() }
        registerActivityLifecycleCallbacks(ActivityTracker())
        GuardManager.init(this, GuardConfig { name, params -> EventTracker.trackEventFull(name, null, params) })
        ConfigManager.failureHandler = AnalyticsManager::trackError
        AdManager.init(
            this, "", "", "", "", "", "",
            analyticsEnabled = BuildConfig.DEBUG,
            maxEnabled = true,
            mediationType = AdManager.determineMediationType(this, UserManager.getUserId(), maxEnabled = true, autoSwitchEnabled = true),
            maxSdkKey = BuildConfig.MAX_SDK_KEY,
        )
        AdManager.preloadAds()
        ConfigManager.init(NetworkManager.createMainPlainService(), deviceInfo())
    }

    private val androidId by lazy { AndroidIdUtils.getProcessedAndroidId(this) }
    private val deviceId get() = "walk_" + androidId

    /** The signed-in user's id, as the server knows it. */
    fun userId(): String = UserManager.getUserId().toString()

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
