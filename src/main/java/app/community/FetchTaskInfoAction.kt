/*
 * Fetches the task configuration, throws when the call fails or returns no data, and otherwise
 * copies the result into TaskApiRepository's shared state before returning it. Tasks from every
 * module are routed by eventTaskName: bind_email and check_in fill single-task fields, walk and
 * water tasks are sorted by finishCondition and given rank-based keys, and h5 tasks are sorted by
 * sort. Target values are written to preferences and the in-memory target maps only on the first
 * fetch of each day.
 */
package app.community

import android.util.Log
import androidx.core.content.edit
import com.android.core.login.LoginManager
import com.hs.steps.model.ServerTask
import com.hs.steps.model.TaskInfoData
import com.hs.steps.api.ApiServiceProvider

/**
 * Community —— 拉取任务列表动作。
 *
 * 1. 调用 taskInfo 接口，拿到 code + msg + 完整 TaskInfoData；
 * 2. 把结果 apply 到 [TaskApiRepository] 内部状态 (计时器 / 转盘 / 自动行走配置、
 *    签到任务、步数 / 喝水 / h5 任务列表、任务 key 到 id 的映射、当日目标值快照)；
 * 3. 返回 data。
 */
class FetchTaskInfoAction(private val pendingTaskMap: MutableMap<String, String>) {

    /**
     * Any exception from the API call reaches the caller, and the repository is not touched before
     * the success check.
     */
    suspend operator fun invoke(): TaskInfoData? {

        val response = ApiServiceProvider.getApiService().taskInfo(
            "YOUR_APP_ID",
            pendingTaskMap
        )
        Log.d("TaskApiRepository", "fetchTaskInfo: code=${response.code} msg=${response.msg} data=${response.data}")
        if (!response.isSuccess || response.data == null) {
            throw Exception(response.msg.ifEmpty { "taskInfo failed" })
        }
        val data = response.data as TaskInfoData
        TaskApiRepository.coinTimerConfig = data.coinTimer
        TaskApiRepository.wheelConfig = data.wheel
        TaskApiRepository.autoMoveConfig = data.autoMove
        data.thunderstorm
        val stepTasks = mutableListOf<ServerTask>()
        val waterTasks = mutableListOf<ServerTask>()
        val defaultTasks = mutableListOf<ServerTask>()
        val nameToId = mutableMapOf<String, Int>()
        // Unknown event names are ignored; a repeated bind_email or check_in task overwrites the
        // earlier one and its id in nameToId.
        for (module in data.moduleList) {
            for (task in module.taskList) {
                when (task.eventTaskName) {
                    "bind_email" -> {
                        TaskApiRepository.currentTask = task
                        nameToId["bind_email"] = task.id
                        // A zero or negative point leaves the existing email-bind reward
                        // unchanged.
                        if (task.point > 0) {
                            LoginManager.emailBindReward = task.point
                        }
                    }
                    "check_in" -> {
                        TaskApiRepository.signInTask = task
                        nameToId["check_in"] = task.id
                        task.continuousSignDay?.let { serverDays ->
                            val local = TaskApiRepository.targetSp
                                .getInt("check_in_streak", 0)
                            // The stored streak only moves up: server 5 over local 3 stores 5,
                            // while server 2 keeps local 3.
                            if (serverDays > local) {
                                TaskApiRepository.targetSp.edit {
                                    putInt("check_in_streak", serverDays)
                                }
                            }
                        }
                    }
                    "walk" -> stepTasks.add(task)
                    "water" -> waterTasks.add(task)
                    "h5" -> defaultTasks.add(task)
                }
            }
        }
        // Keys come from rank, not value: conditions 3000, 1000, 2000 sort to 1000, 2000, 3000 and
        // map to daily_step_1000, daily_step_2000, daily_step_3000; a fifth task gets
        // daily_step_5.
        val sortedSteps = stepTasks.sortedBy { it.finishCondition }
        val stepKeys = listOf(
            "daily_step_1000",
            "daily_step_2000",
            "daily_step_3000",
            "daily_step_5000"
        )
        sortedSteps.forEachIndexed { i, t ->
            nameToId[stepKeys.getOrElse(i) { "daily_step_${i + 1}" }] = t.id
        }
        TaskApiRepository.tasks = sortedSteps
        // Water keys follow the same rule. A fifth water task maps to daily_water_extra_5.
        val sortedWaters = waterTasks.sortedBy { it.finishCondition }
        val waterKeys = listOf(
            "daily_water_1",
            "daily_water_3",
            "daily_water_5",
            "daily_water_10"
        )
        sortedWaters.forEachIndexed { i, t ->
            nameToId[waterKeys.getOrElse(i) { "daily_water_extra_${i + 1}" }] = t.id
        }
        TaskApiRepository.taskList = sortedWaters
        TaskApiRepository.defaultList = defaultTasks.sortedBy { it.sort }
        // putAll adds or overwrites these keys but never removes keys from earlier fetches that
        // are absent now.
        TaskApiRepository.pendingRequests.putAll(nameToId)
        val prefs = TaskApiRepository.targetSp
        val snapshotDate = prefs.getString("target_snapshot_date", null)
        // A missing stored date counts as a new day, so the very first fetch also takes a
        // snapshot.
        val isFirstTime = snapshotDate != TaskApiRepository.todayDate
        val waterTargets = TaskApiRepository.waterTargets
        val stepTargets = TaskApiRepository.stepTargets
        if (isFirstTime) {
            prefs.edit {
                putString("target_snapshot_date", TaskApiRepository.todayDate)
                // The same rank-to-key rule as above must be used here so target keys line up with
                // the ids stored in nameToId.
                sortedSteps.forEachIndexed { i, task ->
                    val key = stepKeys.getOrElse(i) { "daily_step_${i + 1}" }
                    putInt("step_target_$key", task.finishCondition).also {
                        stepTargets[key] = task.finishCondition
                    }
                }
                sortedWaters.forEachIndexed { i, task ->
                    val key = waterKeys.getOrElse(i) { "daily_water_extra_${i + 1}" }
                    putInt("water_target_$key", task.finishCondition).also {
                        waterTargets[key] = task.finishCondition
                    }
                }
            }
            Log.d("TaskApiRepository", "applyConfig: 今日首次，快照目标值 step=$stepTargets water=$waterTargets")
        } else {
            // On later fetches the same day, earlier targets are kept even if the server's
            // finishCondition values changed.
            Log.d("TaskApiRepository", "applyConfig: 今日已快照，跳过目标值更新 step=$stepTargets water=$waterTargets")
        }
        // These values only feed the summary log below; the config fields may be null when absent.
        val stepCount = sortedSteps.size
        val waterCount = sortedWaters.size
        val stepInterval = TaskApiRepository.coinTimerConfig?.stepInterval
        val maxTasks = TaskApiRepository.coinTimerConfig?.maxTasks
        val wheelPrize = TaskApiRepository.wheelConfig?.prizes?.size
        val autoMoveCost = TaskApiRepository.autoMoveConfig?.purchaseCost
        Log.d("TaskApiRepository", "applyConfig: walk=$stepCount water=$waterCount " +
            "stepInterval=$stepInterval maxTasks=$maxTasks " +
            "wheelPrizes=$wheelPrize autoMoveCost=$autoMoveCost")
        return data
    }
}
