/*
 * Holds the single Matomo tracker for the process and the custom dimensions attached to every
 * event. initialize runs once under a lock: it builds the tracker for the process's site, sets its
 * dispatch interval, and loads attribution, first launch time and install age from preferences and
 * the package manager. The track methods count each event name in memory, then sendEvent derives a
 * category and sends the event with dimensions 1 to 5. trackOnce adds a persisted flag so a key
 * fires only once, while dispatchNow and the dispatch interval control when queued events go out.
 */
package app.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import com.android.log.LogManager
import com.hs.steps.MyApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.TrackHelper

/**
 * Matomo 事件追踪器（门面单例）
 *
 * 命名约定:
 * 事件名: {category}_{action}, sendEvent 自动截取首个下划线前的部分作为 Matomo category
 */
object EventTracker {

    /**
     * Null until initialize; every send and dispatch is skipped while it is null.
     */
    var tracker: Tracker? = null
        private set

    var appVersion: String = ""
        private set

    // 用户类型（首次启动 24 小时内为 new，之后为 old）
    var userType: String = "old"
        private set

    var network: String = "organic"
        private set

    var campaign: String = "none"
        private set

    private var appContext: Context? = null

    // ── dimension index ──
    // dim 1 = app_version
    // dim 2 = network
    // dim 3 = campaign
    // dim 4 = user_type
    // dim 5 = app_age_days

    private var initialized = false

    // 首次启动时间（用于计算新老用户）
    var firstLaunchTime = 0L
        private set

    // 安装后经过的整天数，字符串类型
    var appAgeDays: String = "0"
        private set

    /**
     * Starts at the high value. initialize sets the process-specific one, which
     * AppLifecycleObserver restores on returning to the foreground.
     */
    private var dispatchInterval: Long = DISPATCH_INTERVAL_HIGH

    fun getDispatchInterval(): Long = dispatchInterval

    var bridge: SessionTracker = NoOpAnalyticsBridge
        private set

    /**
     * Set while a dispatch is inside its 3-second debounce window.
     */
    private val dispatchPending = AtomicBoolean(false)

    fun initialize(
        context: Context,
        androidId: String,
        isMainProcess: Boolean,
        bridge: SessionTracker = NoOpAnalyticsBridge
    ) {
        synchronized(this) {
            // Later calls, from any thread, return without changing state.
            if (initialized) return@synchronized

            this.appContext = context.applicationContext
            this.appVersion = "1.0.9"
            this.bridge = bridge

            val matomoInstance = Matomo.getInstance(context)

            // The main process and the service process report to different Matomo sites.
            val siteId = if (isMainProcess) MATOMO_SITE_MAIN else MATOMO_SITE_SERVICE

            val builder = TrackerBuilder.createDefault(
                MATOMO_URL,
                siteId
            )
            tracker = builder.build(matomoInstance)
            tracker?.setVisitorId(androidId)

            // 主进程 30 秒，子进程 5 分钟
            dispatchInterval = if (isMainProcess) DISPATCH_INTERVAL_HIGH else DISPATCH_INTERVAL_LOW
            tracker?.setDispatchInterval(dispatchInterval)

            // 读取缓存的归因数据
            val attrSp = context.getSharedPreferences("analytics_tracker", Context.MODE_PRIVATE)
            // These values are written by setAttribution; the defaults apply until attribution
            // arrives.
            network = attrSp.getString("dimension_network", "organic") ?: "organic"
            campaign = attrSp.getString("dimension_campaign", "none") ?: "none"

            val firstLaunchMs = attrSp.getLong("first_launch_time", 0L)
            // Zero means no stored first launch, so the current time is stored and the user is
            // new. Otherwise new lasts 86,400,000 ms: 23 hours in is new, 25 hours is old.
            if (firstLaunchMs == 0L) {
                firstLaunchTime = System.currentTimeMillis()
                attrSp.edit { putLong("first_launch_time", firstLaunchTime) }
                userType = "new"
            } else {
                firstLaunchTime = firstLaunchMs
                val elapsed = System.currentTimeMillis() - firstLaunchTime
                userType = if (elapsed < 24 * 60 * 60 * 1000) "new" else "old"
            }

            // 计算安装天数
            val installTime = try {
                Result.success(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Whole days since install. For example, 36 hours gives 129,600,000 / 86,400,000 = 1.
            // A clock set before the install time gives 0, and a failed lookup also yields 0.
            appAgeDays = installTime.map { t ->
                ((System.currentTimeMillis() - t) / (24 * 60 * 60 * 1000)).coerceAtLeast(0).toString()
            }.getOrDefault("0")

            initialized = true
        }
    }

    /**
     * 发送事件到 Matomo，category 取事件名首个下划线前的部分（没有则为 app）。
     */
    private fun sendEvent(eventName: String, value: Float?, params: Map<String, Any?>) {
        try {
            tracker?.let { t ->
                val underscore = eventName.indexOf('_')
                // Example: ad_click gives category ad. A name with no underscore, or one starting
                // with an underscore, gives app.
                val category = if (underscore > 0) eventName.substring(0, underscore) else "app"
                val raw = TrackHelper.track()
                    .dimension(1, appVersion)           // dim 1 = app_version
                    .dimension(2, network)              // dim 2 = network
                    .dimension(3, campaign)             // dim 3 = campaign
                    .dimension(4, userType)             // dim 4 = new/old
                    .dimension(5, appAgeDays)          // dim 5 = app_age_days
                // The value is attached only when given; exceptions from the tracker are
                // swallowed.
                if (value != null) {
                    raw.event(category, eventName)
                        .name(joinParams(params))
                        .value(value)
                        .with(t)
                } else {
                    raw.event(category, eventName)
                        .name(joinParams(params))
                        .with(t)
                }
            }
        } catch (_: Exception) { }
    }

    private fun joinParams(params: Map<String, Any?>): String {
        if (params.isEmpty()) return ""
        // Null values are dropped: start_type=cold plus x=null gives start_type=cold. An empty map
        // gives an empty name.
        return params.entries.filter { it.value != null }
            .joinToString(";") { "${it.key}=${it.value}" }
    }

    /**
     * Counts are per process and are lost when the process ends.
     */
    private val eventCounts = ConcurrentHashMap<String, AtomicInteger>()

    fun countEvent(eventName: String) {
        val count = eventCounts.getOrPut(eventName) { AtomicInteger(0) }
        val total = count.incrementAndGet()
        // Warns on repeats only: at totals 2 to 5, then at 10, 20, 30 and so on.
        if (total > 1 && (total <= 5 || total % 10 == 0)) {
            LogManager.w("EventTracker", "⚠️ event '$eventName' tracked $total times this session")
        }
    }

    fun dispatchNow() {
        // 防抖：3 秒内只执行一次
        if (!dispatchPending.compareAndSet(false, true)) return
        tracker?.dispatch()
        // 3 秒后重置 pending 标志，允许下次 dispatch
        Handler(Looper.getMainLooper()).postDelayed({
            dispatchPending.set(false)
        }, 3000)
    }

    fun isSecondDay(): Boolean {
        if (firstLaunchTime == 0L) return false
        val elapsed = System.currentTimeMillis() - firstLaunchTime
        // True only from 24 hours up to, but not including, 48 hours after the stored first
        // launch. It is false before initialize stores that time.
        return elapsed >= 24 * 3600 * 1000 && elapsed < 48 * 3600 * 1000
    }

    fun trackEventFull(name: String, value: Float?, params: Map<String, Any?>) {
        countEvent(name)
        sendEvent(name, value, params)
    }

    fun trackSimpleEvent(name: String) {
        trackEventFull(name, null, emptyMap())
    }

    /**
     * Forwards to the given instance, which can only be this object.
     */
    fun trackEvent(instance: EventTracker, name: String, params: Map<String, Any?>) {
        instance.trackEventFull(name, null, params)
    }

    fun trackFunnelStep(key: String, name: String, params: Map<String, Any?>) {
        trackOnce("funnel_$key", name, params, isDuration = false)
    }

    fun trackFunnelDuration(key: String, name: String, params: Map<String, Any?>) {
        // Duration steps go straight to sendEvent, so countEvent does not count them.
        trackOnce("funnel_$key", name, params, isDuration = true)
    }

    // 通用自定义事件
    fun trackCustomEvent(name: String, fields: Map<String, Any?>) {
        countEvent(name)
        sendEvent(name, null, fields)
    }

    fun trackErrorEvent(name: String, errorMsg: String?) {
        trackEventFull(name, null, mapOf("error_msg" to (errorMsg ?: "unknown")))
    }

    fun trackOnce(key: String, name: String, params: Map<String, Any?>, isDuration: Boolean) {
        // Before initialize, this returns without sending or marking the key.
        val context = appContext ?: return
        val sp = context.getSharedPreferences("matomo_duration_record", Context.MODE_PRIVATE)
        // All callers share one preferences file, so a key already set by any caller stops the
        // send.
        if (sp.getBoolean(key, false)) return
        if (isDuration) {
            sendEvent(name, null, params)
        } else {
            trackEventFull(name, null, params)
        }
        // The key is marked after the send call, so later calls with the same key never send
        // again.
        sp.edit { putBoolean(key, true) }
    }

    fun setAttribution(application: MyApplication, network: String, campaign: String) {
        // Applies to the next events at once and is persisted for the next initialize.
        this.network = network
        this.campaign = campaign
        val sp = application.getSharedPreferences("analytics_tracker", Context.MODE_PRIVATE)
        sp.edit {
            putString("dimension_network", network)
            putString("dimension_campaign", campaign)
        }
    }

    private const val MATOMO_URL = "https://tracker.example/matomoapp/matomo.php"
    private const val MATOMO_SITE_MAIN = 8
    private const val MATOMO_SITE_SERVICE = 9
    const val DISPATCH_INTERVAL_HIGH = 30_000L    // 主进程：30 秒
    const val DISPATCH_INTERVAL_LOW = 300_000L    // 子进程：5 分钟
}
