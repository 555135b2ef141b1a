/*
 * Holds process-wide task state: step counters kept in SharedPreferences, task rows written
 * through a content provider, and LiveData and StateFlow holders for observers. init must run
 * first, because appContext, contentResolver and the lazy preference files depend on it. It
 * restores counters for the mode picked by autoMoveEnabled, reloads today's target snapshot into
 * TaskApiRepository and starts work on scope. In auto-move mode, progress is sensorCacheInMain
 * plus autoMoveStepCounter, and a receiver takes the coin-progress broadcast. Otherwise stepCount
 * drives progress, and notifyProgress sends that broadcast itself.
 */
package app.tasks3

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.community.TaskApiRepository
import app.pedometer.ContentChangeObserver
import com.android.log.LogManager
import com.hs.steps.MyApplication
import com.hs.steps.task.CoinProgressReceiver
import com.hs.steps.task.DateChangedReceiver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object TaskManager {
    /**
     * Set by the first init. Reading it earlier throws UninitializedPropertyAccessException, as do
     * stepSpMain and stepSpService, which read it lazily.
     */
    lateinit var appContext: Context
    lateinit var contentResolver: ContentResolver
        private set
    var userId: String = ""
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created by
     * DateFormatSupplier on that thread's first use.
     */
    private val dateFormatHolder: ThreadLocal<SimpleDateFormat> =
        ThreadLocal.withInitial(DateFormatSupplier())
    val dateFormat: SimpleDateFormat
        get() = dateFormatHolder.get()!!
    private val _taskListFlow = MutableStateFlow<List<UserTask>>(emptyList())
    /**
     * Exposes the same mutable flow object as _taskListFlow, so writers and collectors share one
     * value.
     */
    val taskListState: MutableStateFlow<List<UserTask>> = _taskListFlow
    private val _userTasksFlow = MutableStateFlow<List<UserTask>>(emptyList())
    val userTasksState: MutableStateFlow<List<UserTask>> = _userTasksFlow
    val stepProgressLive = MutableLiveData<List<UserTask>>()
    val claimLive = MutableLiveData<Int>(0)
    val claimLiveView: LiveData<Int> = claimLive
    val completeLive = MutableLiveData<Int>()
    val taskCountLive = MutableLiveData<Int>(0)
    /**
     * Aliases claimLive, exactly like claimLiveView, so both views always report the same number.
     */
    val pointsLiveView: LiveData<Int> = claimLive
    val progressLive = MutableLiveData<Float>(0f)
    val progressLiveView: LiveData<Float> = progressLive
    val selectedIndexLive = MutableLiveData<Int>(-1)

    @Volatile
    internal var listener: (() -> Unit)? = null
    var autoMoveEnabled: Boolean = false
    internal var initialized = false
    var autoMoveStepCounter: Int = 0
    var sensorCacheInMain: Int = 0
    internal val pendingLazy = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }
    val rewardLive = MutableLiveData<Any?>()
    val pendingLive = MutableLiveData<List<UserTask>>()
    val sessionLive = MutableLiveData<Any?>()
    val rewardLiveSource = MutableLiveData<Any?>()
    val selectedSlotLive = MutableLiveData<Int>(-1)
    val coinBalance = AtomicInteger(0)
    val pendingCompletes = AtomicInteger(0)
    val autoMoveAutoActivatedEvent = MutableLiveData<Boolean>()
    val autoMoveUnbindedEvent = MutableLiveData<Boolean>()
    val autoMoveDailyCapReachedEvent = MutableLiveData<Boolean>()
    val autoMoveTransferringEvent = MutableLiveData<String>()
    val autoMoveRewardSuccessEvent = MutableLiveData<String>()
    val shareTasksUpdated = MutableLiveData<Any?>()

    /**
     * Suspends until initDone is completed; in this file that happens when init runs while
     * initialized is already true.
     */
    suspend fun awaitInit() {
        initDone.await()
    }

    /**
     * Volatile covers only reassignment of the whole array; writes into elements of an existing
     * array get no visibility guarantee from it.
     */
    @Volatile
    var taskSlots: Array<UserTask?> = arrayOfNulls(4)

    var stepCount = 0

    var lastSteps = 0

    val pendingClaims = AtomicInteger(0)
    val totalEarned = AtomicInteger(0)

    @Volatile
    var checkinTrackingEnabled = false
    private var receiverRegistered = false
    internal val listeners = CopyOnWriteArrayList<UserTask>()

    @Volatile
    var selectedSlot = -1
    val availableTasks = CopyOnWriteArrayList<UserTask>()
    private val finishedTasks = CopyOnWriteArrayList<UserTask>()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and its other
     * launches.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal val initDone = CompletableDeferred<Unit>()
    /**
     * stepSpMain keeps the auto-move counters. stepSpService keeps the step counter, last steps
     * and date, and its counter is also the auto-move fallback for the sensor cache.
     */
    val stepSpMain by lazy { appContext.getSharedPreferences("TaskStepPrefsMain", 0) }
    val stepSpService by lazy { appContext.getSharedPreferences("TaskStepPrefs", 0) }

    internal val contentObserver = ContentChangeObserver(Handler(Looper.getMainLooper()), 1)

    init {
        DateChangedReceiver()
    }

    private val coinProgressReceiver = CoinProgressReceiver()

    /**
     * Every call replaces listener and launches a user-id update. The remaining setup runs only
     * while initialized is false; a call made once initialized is true just completes initDone and
     * returns.
     */
    fun init(application: MyApplication, config: MeEditClickListener) {
        // 更新回调监听（允许重复 init 覆盖更新的回调）
        listener = config.listener
        // 这里通过闭包注入 application 的 userId
        val newUserId = config.userIdProvider()
        // Runs asynchronously, so userId may not be updated yet when init returns.
        scope.launch {
            updateUserId(newUserId)
        }
        val autoMove = config.autoMoveEnabled
        if (initialized) {
            initDone.complete(Unit)
            return
        }
        this.autoMoveEnabled = autoMove
        appContext = application.applicationContext
        contentResolver = appContext.contentResolver
        if (autoMoveEnabled) {
            autoMoveStepCounter = stepSpMain.getInt("task_auto_move_step_counter", 0)
            // -1 marks a value never saved in stepSpMain, in which case the service file's counter
            // is used. For example, a missing main value and a service value of 350 give
            // sensorCacheInMain 350.
            val mainCache = stepSpMain.getInt("task_sensor_cache_in_main", -1)
            sensorCacheInMain =
                if (mainCache >= 0) mainCache else stepSpService.getInt("task_step_counter", 0)
        } else {
            val todayStr = dateFormat.format(Date())
            // Counters are kept only for the day they were saved; a stored date that differs from
            // today's formatted date means a new day.
            if (stepSpService.getString("task_step_date", null) == todayStr) {
                stepCount = stepSpService.getInt("task_step_counter", 0)
                lastSteps = stepSpService.getInt("task_last_steps", 0)
            } else {
                // New day: (re)start local counter.
                // 新的一天：(重启) 本地计数器。
                stepCount = 0
                lastSteps = 0
                // Stores today's date alongside the zeroed counters, so a later init on the same
                // day takes the restore branch.
                saveStepState(todayStr)
            }
        }
        // Publishes the restored or reset progress before the target snapshot is loaded.
        notifyProgress()
        TaskApiRepository.appContext = appContext.applicationContext
        // 恢复当天保存的目标快照
        val targetPrefs = TaskApiRepository.targetSp
        val snapshotDate = targetPrefs.getString("target_snapshot_date", null)
        // Targets are restored only from a snapshot saved today; a missing date or an earlier day
        // leaves the repository maps untouched.
        if (snapshotDate != null && snapshotDate == TaskApiRepository.todayDate) {
            val stepTaskIds = listOf("daily_step_1000", "daily_step_2000", "daily_step_3000", "daily_step_5000")
            val waterTaskIds = listOf("daily_water_1", "daily_water_3", "daily_water_5", "daily_water_10")
            for (taskId in stepTaskIds) {
                val target = targetPrefs.getInt("step_target_$taskId", 0)
                // 0 is the getInt default, so a missing or zero target is skipped rather than
                // stored.
                if (target > 0) {
                    TaskApiRepository.stepTargets[taskId] = target
                }
            }
            for (taskId in waterTaskIds) {
                val target = targetPrefs.getInt("water_target_$taskId", 0)
                if (target > 0) {
                    TaskApiRepository.waterTargets[taskId] = target
                }
            }
        }
        if (autoMoveEnabled) {
            // 确保 RewardRuleManager 已初始化
            RewardRuleManager
            // The flag keeps the receiver from being registered twice if this branch is reached
            // again.
            if (!receiverRegistered) {
                receiverRegistered = true
                val filter = IntentFilter("com.hs.steps.pedometer.broadcast.COIN_PROGRESS")
                // From API 33, the overload with flags registers the receiver as not exported, so
                // it takes only this app's broadcasts; older versions use the overload without
                // flags.
                if (Build.VERSION.SDK_INT >= 33) {
                    appContext.registerReceiver(
                        coinProgressReceiver,
                        filter,
                        Context.RECEIVER_NOT_EXPORTED,
                    )
                } else {
                    appContext.registerReceiver(coinProgressReceiver, filter)
                }
            }
            scope.launch { markInitializedTask() }
        } else {
            scope.launch { markInitializedCopyTask() }
        }
    }

    /**
     * Inserts a new row on each call, tagged with the current userId and stamped with today's date
     * as start_date. Enums are stored by constant name.
     */
    fun insertUserTask(userTask: UserTask) {
        val dateStr = dateFormat.format(Date())
        val values = ContentValues()
        values.put("user_id", userId)
        values.put("task_id", userTask.taskId)
        values.put("title", userTask.title)
        values.put("description", userTask.description)
        values.put("type", userTask.type.name)
        values.put("category", userTask.category.name)
        values.put("icon", 0)
        values.put("progress", userTask.progress)
        values.put("target", userTask.target)
        values.put("status", userTask.status.name)
        values.put("start_date", dateStr)
        values.put("base_reward_min", userTask.baseRewardMin)
        values.put("base_reward_max", userTask.baseRewardMax)
        values.put("base_reward", userTask.baseReward)
        values.put("final_reward", userTask.finalReward)
        values.put("sort_order", userTask.sortOrder)
        val url = Uri.withAppendedPath(
            Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider"),
            "user_tasks",
        )
        contentResolver.insert(url, values)
    }

    /**
     * date defaults to today. In auto-move mode the date is not written; only the two auto-move
     * counters are saved, to stepSpMain.
     */
    fun saveStepState(date: String? = null) {
        val day = date ?: dateFormat.format(Date())
        if (autoMoveEnabled) {
            // autoMove: progress uses sensorCacheInMain + autoMoveStepCounter; persist both.
            stepSpMain.edit {
                putInt("task_auto_move_step_counter", autoMoveStepCounter)
                putInt("task_sensor_cache_in_main", sensorCacheInMain)
            }
        } else {
            stepSpService.edit {
                putInt("task_step_counter", stepCount)
                putInt("task_last_steps", lastSteps)
                putString("task_step_date", day)
            }
        }
    }

    /**
     * Progress is the step total divided by 100, clamped to [0, 1]: 40 steps give 0.4, and 250
     * give 1. postValue allows calls from any thread.
     */
    fun notifyProgress() {
        if (autoMoveEnabled) {
            val steps = sensorCacheInMain + autoMoveStepCounter
            val progressVal = androidx.core.math.MathUtils.clamp(steps / 100f, 0f, 1f)
            progressLive.postValue(progressVal)
        } else {
            progressLive.postValue(androidx.core.math.MathUtils.clamp(stepCount / 100f, 0f, 1f))
            // Sends stepCount to this app's own package, under the action the auto-move receiver
            // registers for.
            val intent =
                Intent("com.hs.steps.pedometer.broadcast.COIN_PROGRESS").apply {
                    putExtra("extra_coin_step_counter", stepCount)
                    setPackage(appContext.packageName)
                }
            appContext.sendBroadcast(intent)
        }
    }

    /**
     * Also refreshes progress, so publishing the task count always republishes the progress value
     * too.
     */
    fun publishTaskCount() {
        val count = availableTasks.size
        taskCountLive.postValue(count)
        notifyProgress()
        LogManager.d("TaskManager", "当前可用金币任务数: $count")
    }

    /**
     * Updates the row matched by the current userId and taskId; which reward and date columns
     * change depends on status.
     */
    fun updateUserTask(
        taskId: String,
        progress: Float,
        status: TaskStatus,
        reward: Int,
        dateStr: String?,
    ) {
        val url = Uri.withAppendedPath(
            Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider"),
            "user_tasks",
        )
        val where = "user_id = ? AND task_id = ?"
        val args = arrayOf<String?>(TaskManager.userId, taskId)

        val values = ContentValues()
        values.put("progress", progress)
        values.put("status", status.name)

        // 根据不同状态设置不同字段
        if (status == TaskStatus.COMPLETED) {
            values.put("base_reward", reward)
            values.put("completed_date", dateStr)
        } else if (status == TaskStatus.CLAIMED) {
            values.put("claimed_date", dateStr)
            values.put("final_reward", reward)
        } else {
            values.put("base_reward", 0)
            values.put("final_reward", 0)
            values.put("start_date", dateStr)
        }

        contentResolver.update(url, values, where, args)
    }
}
