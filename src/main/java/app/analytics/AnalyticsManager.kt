/*
 * Sets up analytics once per process and offers an error-reporting entry that cleans messages
 * before sending them through EventTracker. initialize picks the session bridge and initializes
 * EventTracker, then branches by process. The main process restores its usage total and registers
 * the activity and process lifecycle observers; a service process stamps serviceStartTime and
 * restores its own total. It then queues the cold start, first-launch and day-one retention
 * events, all of which need EventTracker to be initialized first. sessionStartTime is written by
 * AppLifecycleObserver.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.hs.steps.MyApplication
import java.util.WeakHashMap
import storage.AppPreferences

/**
 * 分析管理器（门面）
 * - 持有会话时间戳（前台会话开始时间、Service 启动时间）
 * - 统一的事件上报入口（转发到 EventTracker）
 * - 错误信息过滤（正则：IPv6、端口、SSL、Failed to connect 等）
 */
object AnalyticsManager {

    // 前台会话开始时间（用于计算本次使用时长）
    var sessionStartTime: Long = 0L
    // Service 会话开始时间（用于计算本次使用时长）
    var serviceStartTime = 0L
    /**
     * Replaced in initialize; it stays the no-op bridge when the config supplies no attribution
     * tracker.
     */
    var bridge: SessionTracker = NoOpAnalyticsBridge

    /** 错误信息过滤规则，按顺序依次替换 */
    private val filterRules = listOf(
        // SSL 错误：ssl=0x... -> ssl=*
        Regex("""ssl=0x[0-9a-fA-F]+""") to "ssl=*",
        // Java 对象地址：Address@... -> Address@*
        Regex("""Address@[0-9a-fA-F]+""") to "Address@*",
        // Failed to connect：host/addr:port -> host
        Regex("""(Failed to connect to [^\s/]+)/[^\s:]+:\d+""") to "$1",
        // IPv6 连接 Failed to connect（方括号）
        Regex("""(Failed to connect to [^\s/]+)/\[[^]]+]:\d+""") to "$1",
        // IPv6 连接 Failed to connect（无方括号）
        Regex("""(Failed to connect to [^\s/]+)/[0-9a-fA-F:]+:\d+$""") to "$1",
        // 无斜杠格式：host:[::1]
        Regex("""(Failed to connect to [^\s/:]+):[0-9a-fA-F:\[\]]+$""") to "$1",
        // IPv6 路径缩写格式
        Regex("""(Failed to connect to [^\s/]+)/:::\d+""") to "$1",
        // 连接超时：去掉源/目标地址与端口
        Regex("""failed to connect to ([^\s/]+)/[\d.:a-fA-F]+ \(port \d+\) from /[\d.:a-fA-F]+ \(port \d+\) after \d+ms:.*""") to "failed to connect to \$1 (timeout)",
        // SSL I/O 错误：各种前缀统一
        Regex("""Read error: ssl=\*: I/O error during system call, """) to "SSL I/O: ",
        Regex("""Write error: ssl=\*: I/O error during system call, """) to "SSL I/O: ",
        Regex("""SSL handshake aborted: ssl=\*: I/O error during system call, """) to "SSL I/O: ",
    )

    fun initialize(application: MyApplication, config: AnalyticsConfig) {
        bridge = config.attribution ?: NoOpAnalyticsBridge

        val sp = application.getSharedPreferences("app_sp", Context.MODE_PRIVATE)
        val isFirstLaunch = sp.getBoolean("is_first_launch", true)
        // Must run before any event below: trackOnce needs the stored context, sendEvent needs the
        // tracker, and isSecondDay needs the first launch time.
        EventTracker.initialize(application, config.androidId, config.isMainProcess, bridge)

        // 主进程：恢复使用时长 + 注册生命周期回调
        if (config.isMainProcess) {
            // Loaded before the lifecycle observer starts adding session seconds to it in onStop.
            AppPreferences.appTotalSeconds = application.getSharedPreferences("usage_time", Context.MODE_PRIVATE)
                .getLong("app_total_seconds", 0L)
            val visibleActivities = WeakHashMap<Activity, Boolean>()
            application.registerActivityLifecycleCallbacks(ActivityTracker(visibleActivities))
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(application))
        } else {
            // 子进程：记录 Service 启动时间 + 恢复累计时长
            serviceStartTime = System.currentTimeMillis()
            AppPreferences.serverTotalSeconds = application.getSharedPreferences("usage_time", Context.MODE_PRIVATE)
                .getLong("srv_total_seconds", 0L)
        }

        // 冷启动上报（主进程 + 子进程都上报）
        if (config.isMainProcess) {
            EventTracker.bridge.flush()
        }
        EventTracker.trackEventFull("app_start", null, mapOf("start_type" to "cold"))

        // 首次启动上报（仅全新安装）
        if (isFirstLaunch) {
            EventTracker.trackEventFull("app_first_launch", null, emptyMap())
        }

        // 次日留存上报（仅一次）
        if (EventTracker.isSecondDay()) {
            // Goes through trackOnce with key funnel_retention_d1, so it is sent at most once even
            // if several launches fall on the second day.
            EventTracker.trackFunnelStep("retention_d1", "ad_retentiono_1", emptyMap())
        }
    }

    /**
     * 过滤错误信息中的冗余部分，逐个应用正则规则。
     */
    fun filterErrorMessage(msg: String): String {
        var text = msg
        filterRules.forEach { (regex, replacement) ->
            text = regex.replace(text, replacement)
        }
        // 最后去掉冗余的前缀并去除首尾空白
        text = text.replace("Error while connecting to ad server: ", "").trim()
        return text
    }

    fun trackError(eventName: String, errorMsg: String?) {
        // A null message becomes unknown before filtering, and the result is sent as the error_msg
        // parameter.
        val filtered = filterErrorMessage(errorMsg ?: "unknown")
        EventTracker.trackErrorEvent(eventName, filtered)
    }
}
