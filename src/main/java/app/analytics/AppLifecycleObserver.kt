/*
 * Follows the whole app moving between foreground and background. onStart restores the dispatch
 * interval, stamps the session start and reports a hot start after a real stay in the background.
 * onStop adds the session's whole seconds to the persisted usage total, reports each duration
 * threshold reached once, flushes, and turns off automatic dispatch.
 */
package app.analytics

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hs.steps.MyApplication
import storage.AppPreferences

/** 应用生命周期观察者 */
class AppLifecycleObserver(
    private val application: MyApplication
) : DefaultLifecycleObserver {

    private var lastStopTime = 0L
    /**
     * The first onStart after creation is skipped because initialize already reported the cold
     * start.
     */
    private var firstStart = true

    override fun onStart(owner: LifecycleOwner) {
        // 回到前台：恢复正常的 dispatchInterval
        EventTracker.tracker?.let { tracker ->
            tracker.setDispatchInterval(EventTracker.getDispatchInterval())
        }

        // 记录会话开始时间（用于计算本次使用秒数）
        AnalyticsManager.sessionStartTime = System.currentTimeMillis()

        // 首次启动跳过
        if (firstStart) {
            firstStart = false
            return
        }

        // 后台超过 2 秒视为从后台唤醒
        if (AnalyticsManager.sessionStartTime - lastStopTime < 2000) return
        // Flushes events queued in the background before the hot start is queued; dispatchNow
        // allows at most one dispatch per 3 seconds.
        EventTracker.dispatchNow()
        EventTracker.trackEventFull("app_start", null, mapOf("start_type" to "hot"))
        EventTracker.dispatchNow()
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        lastStopTime = System.currentTimeMillis()

        // 计算本次使用时长（秒）
        val duration = (lastStopTime - AnalyticsManager.sessionStartTime) / 1000
        if (duration > 0) {
            val sp = application.getSharedPreferences("usage_time", Context.MODE_PRIVATE)

            AppPreferences.appTotalSeconds += duration
            sp.edit {
                putLong("app_total_seconds", AppPreferences.appTotalSeconds)
            }

            val totalTime = AppPreferences.appTotalSeconds
            EventTracker.bridge.recordTimestamp(application, totalTime)

            // 检查各时长阈值，达到则上报
            for ((thresholdSeconds, thresholdKey) in AxisBuckets.shortIntervals) {
                if (totalTime >= thresholdSeconds) {
                    // Keyed app_<seconds> in trackOnce, so each threshold fires once per install
                    // even though every later stop checks it again.
                    EventTracker.trackOnce(
                        "app_$thresholdSeconds",
                        "app_duration",
                        mapOf("duration" to thresholdKey),
                        isDuration = false
                    )
                }
            }
        }
        EventTracker.dispatchNow()
        // 进入后台后关闭自动上报
        EventTracker.tracker?.setDispatchInterval(-1L)
    }

    override fun onDestroy(owner: LifecycleOwner) {}
}
