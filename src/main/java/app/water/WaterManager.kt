/*
 * Holds water and step totals in LiveData and reads and writes them through a content provider and
 * shared preferences. WaterInitTask fills the goal and cup-size LiveData from preferences, runs
 * refreshHistory, registers broadcastReceiver and completes initDeferred, which RefreshWaterTask
 * awaits before its own refresh. refreshHistory queries a yesterday-to-today range for water and
 * for steps and publishes the totals, and the receiver reruns it on a records-inserted broadcast.
 * recordSteps adds to today's in-memory water total and inserts one row. prefs, appContext and
 * contentResolver are lateinit and must be assigned before any of this runs.
 */
package app.water

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.pedometer.StepPrefs
import com.android.core.TimeUtils
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 全局数据中心：管理每日饮水目标、饮水容量以及今日实时累计饮水量。
 *
 * 主要职责：
 * 1. 持久化存储每日饮水目标及杯子容量（使用 SharedPreferences）。
 * 2. 通过 ContentProvider 读取最近一天与今天的历史饮水记录。
 * 3. 提供写操作：保存饮水记录。
 */
object WaterManager {

    var initialized = false

    lateinit var prefs: StepPrefs
    lateinit var appContext: Context

    // 数据库相关
    lateinit var contentResolver: ContentResolver
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * refreshHistory stores today's water total here, not a step count; getTodaySteps and
     * recordSteps read and add to it.
     */
    val stepsToday = MutableLiveData<Int>()

    /**
     * Refers to the same LiveData object as stepsToday, so observers of either one see the same
     * updates.
     */
    val stepsTodayLive: MutableLiveData<Int> = stepsToday

    /**
     * refreshHistory stores yesterday's water total here.
     */
    val stepsYesterday = MutableLiveData<Int>()

    val waterGoalLive = MutableLiveData<Int>()
    /**
     * Refers to the same object as waterGoalLive, as waterCapacityObserved does for
     * waterCapacityLive.
     */
    val waterGoalObserved: MutableLiveData<Int> = waterGoalLive

    val waterCapacityLive = MutableLiveData<Int>()
    val waterCapacityObserved: MutableLiveData<Int> = waterCapacityLive

    // 初始化完成的 Deferred
    val initDeferred = CompletableDeferred<Unit>()

    // 昨天的步数与时长
    val dailyStepsLive: MutableLiveData<Int> = MutableLiveData()
    /**
     * refreshHistory fills this with yesterday's total_duration column.
     */
    val dailyDurationLive: MutableLiveData<Int> = MutableLiveData()

    /**
     * 获取当前的每日饮水目标
     */
    fun getDailyWaterGoal(): Int = prefs.prefs.getInt("dailyWaterGoal", 1500)

    /**
     * 读取最近的饮水与步数记录，并更新对应的 LiveData。
     */
    fun refreshHistory() {
        // Both values come from the same dateFormat, so the map keys read from the cursors must
        // match that format exactly.
        val now = System.currentTimeMillis()
        // Subtracts 86,400,000 ms, which is exactly one day, so yesterdayStr is the previous
        // calendar date.
        val twoDaysAgo = System.currentTimeMillis() - (24 * 60 * 60 * 1000) // 往前一天

        val todayStr = TimeUtils.dateFormat.format(Date(now))
        val yesterdayStr = TimeUtils.dateFormat.format(Date(twoDaysAgo))

        val baseUri = "content://com.dalvetix.carbon.tracker.reward.provider"

        // 1. 读取饮水量
        val waterUri = Uri.withAppendedPath(Uri.parse(baseUri), "step_records")
            .let { Uri.withAppendedPath(it, "rangewater") }
            .let { Uri.withAppendedPath(it, "$yesterdayStr/$todayStr") }  // 使用 startDate/endDate 格式

        // Keyed by date string; if the cursor returns the same date twice, the later row wins.
        val waterMap = mutableMapOf<String, Int>()
        try {
            // A null cursor or a thrown error leaves the map empty; getColumnIndexOrThrow throws
            // when a column is missing, and that lands in the catch block too.
            contentResolver.query(waterUri, null, null, null, null)?.use { cursor ->
                val dateIndex = cursor.getColumnIndexOrThrow("date")
                val watersIndex = cursor.getColumnIndexOrThrow("total_waters")
                while (cursor.moveToNext()) {
                    val date = cursor.getString(dateIndex)
                    val waters = cursor.getInt(watersIndex)
                    waterMap[date] = waters
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // 2. 读取步数
        val stepsUri = Uri.withAppendedPath(Uri.parse(baseUri), "step_records")
            .let { Uri.withAppendedPath(it, "rangestep") }
            .let { Uri.withAppendedPath(it, "$yesterdayStr/$todayStr") }  // 使用 startDate/endDate 格式

        val stepsMap = mutableMapOf<String, Int>()
        val durationMap = mutableMapOf<String, Int>()
        try {
            contentResolver.query(stepsUri, null, null, null, null)?.use { cursor ->
                val dateIndex = cursor.getColumnIndexOrThrow("date")
                val stepsIndex = cursor.getColumnIndexOrThrow("total_steps")
                val durationIndex = cursor.getColumnIndexOrThrow("total_duration")
                while (cursor.moveToNext()) {
                    val date = cursor.getString(dateIndex)
                    val steps = cursor.getInt(stepsIndex)
                    val duration = cursor.getInt(durationIndex)
                    stepsMap[date] = steps
                    durationMap[date] = duration
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // 解析出今天和昨天的饮水总量，以及昨天的步数与时长
        val todayEnergy = waterMap[todayStr] ?: 0
        val yesterdayEnergy = waterMap[yesterdayStr] ?: 0
        val yesterdaySteps = stepsMap[yesterdayStr] ?: 0
        val yesterdayCalories = durationMap[yesterdayStr] ?: 0

        // LiveData.setValue must run on the main thread, so refreshHistory has the same
        // requirement.
        stepsToday.setValue(todayEnergy)
        stepsYesterday.setValue(yesterdayEnergy)
        dailyStepsLive.setValue(yesterdaySteps)
        dailyDurationLive.setValue(yesterdayCalories)
    }

    /**
     * A context-registered receiver with no Handler runs onReceive on the main thread, which lets
     * refreshHistory call setValue from here.
     */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.hs.steps.pedometer.broadcast.DATA_CHANGE") {
                // An extra that is missing or out of range gives -1 or an index past the end;
                // getOrNull then returns null, and nothing is refreshed.
                val typeOrdinal = intent.getIntExtra("type", -1)
                val type = com.hs.steps.pedometer.broadcast.DataChangeType.values().getOrNull(typeOrdinal)

                // 当有新的记录产生时，立刻去拿一次最新的历史分布
                if (type == com.hs.steps.pedometer.broadcast.DataChangeType.RECORDS_INSERTED) {
                    android.util.Log.d("WaterManager", "Received data change, refreshing energy history.")
                    refreshHistory()
                }
            }
        }
    }

    /**
     * 获取今天当前的实时饮水累计量
     */
    fun getTodaySteps(): Int {
        return stepsToday.value ?: 0
    }

    /**
     * 记录步数/水量：插入数据库
     */
    fun recordSteps(value: Int) {
        // The check comes before the add. With a total of 3900 and a value of 250, the new total
        // is 4150; after that, further calls return without doing anything.
        if (getTodaySteps() >= 4000){
            return
        }
        // The in-memory total is updated before the insert, so it stays increased even if the
        // insert below fails.
        stepsToday.setValue(getTodaySteps() + value)
        // 入库 Logic
        val context = appContext
        val timestamp = System.currentTimeMillis()

        try {
            val date = Date(timestamp)
            val calendar = com.android.core.TimeUtils.makeIsoCalendar(date)
            val week = calendar.get(Calendar.WEEK_OF_YEAR)
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so 1 is added to store months 1 to 12.
            val month = calendar.get(Calendar.MONTH) + 1
            val weekday = calendar.get(Calendar.DAY_OF_WEEK)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val dateStr = com.android.core.TimeUtils.dateFormat.format(date)

            val values = ContentValues().apply {
                put("timestamp", timestamp)
                put("waters", value)
                put("date", dateStr)
                put("hour", hour)
                put("week", week)
                // The Calendar weekday number is stored in the form returned by getChineseWeekday.
                put("weekday", com.android.core.TimeUtils.getChineseWeekday(weekday))
                put("month", month)
                put("year", year)
            }

            val uri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")
                .let { Uri.withAppendedPath(it, "step_records") }
                .let { Uri.withAppendedPath(it, "water") }

            // This uses appContext's resolver rather than the contentResolver field that
            // refreshHistory uses.
            context.contentResolver.insert(uri, values)
            Log.d("StepRecorder", "Recorded steps for $dateStr $hour:00")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 保存新的每日饮水目标，写入磁盘后通过 LiveData 通知所有监听方。
     */
    fun setDailyWaterGoal(goal: Int) {
        // androidx edit uses apply() by default, so the disk write happens asynchronously while
        // the LiveData updates immediately.
        prefs.prefs.edit {
            putInt("dailyWaterGoal", goal)
        }
        // setValue requires the main thread, so this setter must be called there; setWaterCapacity
        // has the same requirement.
        waterGoalLive.setValue(goal)
    }

    /**
     * 保存新的杯子容量设置（单位 ml），并同步到内存中的 LiveData。
     */
    fun setWaterCapacity(capacity: Int) {
        prefs.prefs.edit {
            putInt("waterCapacity", capacity)
        }
        waterCapacityLive.setValue(capacity)
    }
}
