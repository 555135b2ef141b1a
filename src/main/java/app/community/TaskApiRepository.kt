/*
 * Holds the task centre's state in process-wide fields and in a preferences file, and signs its
 * requests. signedFields adds the uuid, device id, time zone and language to any extra fields,
 * then appends an MD5 sign over them all. initSession, finishTask and runTask hand the calls to
 * action classes, while reportH5TaskCompleted calls the API itself and folds any failure into a
 * RewardResult. Check-in state comes from the stored last date and streak together with the
 * sign-in task's per-day rewards. appContext must be set before any preference, device-id or
 * signing call.
 */
package app.community

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.android.network.NetworkResult
import com.hs.steps.model.CheckInDay
import com.hs.steps.model.CheckInDayStatus
import com.hs.steps.model.CheckInState
import com.hs.steps.model.ServerAutoMoveConfig
import com.hs.steps.model.ServerCoinTimerConfig
import com.hs.steps.model.ServerTask
import com.hs.steps.model.ServerWheelConfig
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.hs.steps.api.ApiServiceProvider

/**
 * The server task centre (task/api/api.TaskApi): the task config of the day, the check-in
 * streak and the reports of finished tasks.
 */
object TaskApiRepository {
    lateinit var appContext: Context
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; all the work runs on the
     * IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val targetSp: SharedPreferences
        get() = appContext.getSharedPreferences("task_api_prefs", Context.MODE_PRIVATE)

    /**
     * Formats in the default time zone, so today follows the device's local calendar.
     */
    val todayDate: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Targets of the day's walk and water milestones, by local task id. */
    val stepTargets = ConcurrentHashMap<String, Int>()
    val waterTargets = ConcurrentHashMap<String, Int>()
    /** Server task id by local task key (check_in, bind_email, daily_step_1000, ...). */
    val pendingRequests = ConcurrentHashMap<String, Int>()

    var signInTask: ServerTask? = null
    var currentTask: ServerTask? = null
    var tasks: List<ServerTask> = emptyList()
    var taskList: List<ServerTask> = emptyList()
    var defaultList: List<ServerTask> = emptyList()
    var coinTimerConfig: ServerCoinTimerConfig? = null
    var wheelConfig: ServerWheelConfig? = null
    var autoMoveConfig: ServerAutoMoveConfig? = null

    sealed class RewardResult {
        data class Success(val point: Int) : RewardResult()
        data class Failure(val message: String) : RewardResult()
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** MD5 of the fields in key order, "k=v" joined with "&". */
    fun buildSign(params: Map<String, String>): String =
        MessageDigest.getInstance("MD5")
            .digest(params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }.toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun signedFields(uuid: String, extra: Map<String, String> = emptyMap()): MutableMap<String, String> {
        val map = linkedMapOf(
            "uuid" to uuid,
            "deviceId" to getDeviceId(),
            "timeZone" to TimeZone.getDefault().id,
            "language" to "en",
        )
        // An extra field whose key matches a base field replaces it. Example: with a taskId extra
        // the signed text is deviceId=…&language=en&taskId=5&timeZone=…&uuid=…, sorted by key.
        map.putAll(extra)
        // The sign is computed after the extras are merged, so it covers every field; the sign
        // entry itself is added only afterwards and is never hashed.
        map["sign"] = buildSign(map)
        return map
    }

    /** Fetches the day's task config and applies it. */
    suspend fun initSession(userId: String) =
        NetworkResult.safeApiCall { FetchTaskInfoAction(signedFields(userId))() }

    suspend fun finishTask(uuid: String, deviceId: String, taskId: Int, timeZone: String) =
        FinishCheckInTaskAction(uuid, deviceId, taskId, timeZone)()

    /**
     * Fills in the device id and the default time zone from this device.
     */
    suspend fun finishTask(taskId: Int, uuid: String) =
        finishTask(uuid, getDeviceId(), taskId, TimeZone.getDefault().id)

    fun runTask(taskId: Int, userId: String) {
        // The caller gets no result, and a failure stays inside the supervisor scope.
        scope.launch { RunTaskDelayAction(taskId, userId)() }
    }

    /** Reports a browsed H5 task; Success carries the points the server granted. */
    suspend fun reportH5TaskCompleted(taskId: Int): RewardResult = try {
        val response = ApiServiceProvider.getApiService()
            .finishTask("YOUR_APP_ID", signedFields(app.tasks3.TaskManager.userId, mapOf("taskId" to taskId.toString())))
        val data = response.data
        // A successful reply that carries no data still counts as Failure, with the server's
        // message.
        if (response.isSuccess && data != null) RewardResult.Success(data.point) else RewardResult.Failure(response.msg)
    } catch (e: Exception) {
        // Network and parse exceptions become Failure instead of propagating; a null message reads
        // unknown.
        RewardResult.Failure(e.message ?: "unknown")
    }

    /** True when the last check-in was before yesterday, so the streak starts again. */
    fun isCheckInExpired(): Boolean {
        // No stored date means no check-in yet, which counts as expired.
        val last = targetSp.getString("check_in_date", null) ?: return true
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time
        // A check-in today or yesterday keeps the streak; one two or more days ago resets it.
        return last != todayDate && last != SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday)
    }

    /** The check-in row: one slot per sign-in day of the cycle, the streak and today's state. */
    fun getCheckInState(): CheckInState {
        val claimedToday = targetSp.getString("check_in_date", null) == todayDate
        val streak = if (isCheckInExpired()) 0 else targetSp.getInt("check_in_streak", 0)
        val task = signInTask
        // Sorting signExtra by signNumber gives one reward per day, and a day whose point is not
        // an integer uses the task's point. With no sign-in task or no signExtra there are seven
        // days at the task's point, or 0.
        val rewards = task?.signExtra?.sortedBy { it.signNumber }?.map { it.point.toIntOrNull() ?: task.point }
            ?: List(7) { task?.point ?: 0 }
        // coerceAtLeast(1) keeps the modulo below from dividing by zero when signExtra is empty.
        val size = rewards.size.coerceAtLeast(1)
        // Example with a 7-day cycle: a streak of 7 claimed today gives (7-1)%7+1 = 7, so all
        // seven are claimed; the same streak not yet claimed today gives 7%7 = 0, so the cycle
        // restarts with day 1 as TODAY.
        val done = if (claimedToday && streak > 0) (streak - 1) % size + 1 else streak % size
        val days = rewards.mapIndexed { i, reward ->
            val status = when {
                i < done -> CheckInDayStatus.CLAIMED
                // A slot is marked TODAY only while today is unclaimed; after claiming, the
                // remaining slots are FUTURE.
                i == done && !claimedToday -> CheckInDayStatus.TODAY
                else -> CheckInDayStatus.FUTURE
            }
            // Day numbers are 1-based.
            CheckInDay(i + 1, reward, status)
        }
        return CheckInState(days, streak, claimedToday)
    }
}
