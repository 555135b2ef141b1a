/*
 * Extension functions on TaskManager that start reward claims and refreshes in the manager's
 * coroutine scope, and that load daily and coin-timer tasks from the content provider's user_tasks
 * table into the manager's memory. Daily loading reads STEP and WATER rows, resets rows whose
 * start date is not today, and posts them to live data. It then overrides their targets from
 * TaskApiRepository and appends them to listeners. Coin loading fills the four-entry taskSlots
 * array, collects COMPLETED slots into availableTasks and picks selectedSlot; generateCoinTask
 * later marks one slot COMPLETED and writes that status back through the provider. Both loaders
 * insert default rows and call themselves again when their query finds nothing.
 */
package app.tasks3

import android.content.ContentValues
import android.net.Uri
import android.util.Log
import app.community.TaskApiRepository
import java.util.Date
import kotlinx.coroutines.launch

internal val lock = Any()

/**
 * Returns at once; the claim runs later in scope and reports only through callback. The
 * constructor takes finalReward before baseReward, the reverse of this function's parameters, so a
 * change to either signature must keep them matched.
 */
fun TaskManager.startTask(
    taskId: String,
    claimType: ClaimType,
    multiplier: Int,
    baseReward: Int,
    finalReward: Int,
    callback: ValueCallback<Any?>
) {
    scope.launch { CoinTimerClaimAction(taskId, claimType, multiplier, finalReward, baseReward, callback)() }
}

fun TaskManager.startFloatTask(
    claimType: ClaimType,
    totalProgress: Float,
    unlockPoints: Int,
    totalPoints: Int,
    callback: ValueCallback<Any?>
) {
    // With an empty userId nothing is launched and callback is never called. startRewardTask and
    // refreshTask share this guard.
    if (userId.isEmpty()) return

    // claimDailyWalk takes unlockPoints first and totalProgress last, unlike this function's
    // parameter order.
    scope.launch { claimDailyWalk(unlockPoints, claimType, totalPoints, totalProgress, callback) }
}

fun TaskManager.startRewardTask(
    claimType: ClaimType,
    totalProgress: Float,
    claimedPoints: Int,
    totalPoints: Int,
    callback: ValueCallback<Any?>
) {
    if (userId.isEmpty()) return

    scope.launch { TaskRewardClaimer.claim(claimedPoints, claimType, totalPoints, totalProgress, callback) }
}

/**
 * Returns false and changes nothing when four tasks are already available or no slot qualifies.
 * Otherwise it marks one slot COMPLETED, persists that status and publishes the new count.
 */
internal suspend fun TaskManager.generateCoinTask(): Boolean {
    // Four matches the size of taskSlots set in loadCoinTimerTasks, so at this count every slot is
    // already completed.
    if (availableTasks.size >= 4) {
        Log.d("TaskManager", "金币任务已达最大数量: ${availableTasks.size}")
        return false
    }

    // 找一个空闲的可用槽位（优先当前放置的位置，否则找第一个非 COMPLETED）
    val targetIndex = if (selectedSlot in 0..3 && taskSlots[selectedSlot]?.status != TaskStatus.COMPLETED) {
        selectedSlot
    } else {
        taskSlots.indexOfFirst { it?.status != TaskStatus.COMPLETED }
    }
    if (targetIndex < 0) {
        Log.d("TaskManager", "无可用槽位生成金币任务")
        return false
    }

    // If the chosen slot is empty the function returns false at this point, even when a later slot
    // holds a task.
    val slotTask = taskSlots[targetIndex] ?: return false
    // The slot entry and the availableTasks entry are the same object, so this status change shows
    // in both.
    slotTask.status = TaskStatus.COMPLETED
    availableTasks.add(slotTask)

    val baseUri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
    // Builds the path user_tasks/addCoin and updates only the status column of the row whose
    // task_id matches; the returned row count is not checked.
    val uri = Uri.withAppendedPath(Uri.withAppendedPath(baseUri, "user_tasks"), "addCoin")
    val selectionArgs = arrayOf(slotTask.taskId)
    val values = ContentValues().apply {
        put("status", slotTask.status.name)
    }
    contentResolver.update(uri, values, "task_id = ?", selectionArgs)

    // When the filled slot was the selected one, selection moves to the next slot that is not
    // COMPLETED, or to -1 if there is none.
    if (selectedSlot == targetIndex) {
        selectedSlot = taskSlots.indexOfFirst { it?.status != TaskStatus.COMPLETED }
    }

    publishTaskCount()
    Log.d("TaskManager", "生成金币任务: ${slotTask.taskId}, 当前可用: ${availableTasks.size}, nextFilling=$selectedSlot")

    // 可用任务达到 4 个时通知监听器
    if (availableTasks.size >= 4) {
        listener?.invoke()
    }
    return true
}

/**
 * Only rows with type DAILY become tasks, read in sort_order. STEP and WATER rows are also
 * collected into their own lists for the live data.
 */
internal suspend fun TaskManager.loadDailyTasks() {
    val baseUri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
    val uri = Uri.withAppendedPath(baseUri, "user_tasks")
    val sortOrder = "sort_order ASC"

    val selectionDaily = "category in (?, ?)"
    val selectionArgsDaily = arrayOf("STEP", "WATER")
    val cursorDaily = contentResolver.query(uri, null, selectionDaily, selectionArgsDaily, sortOrder)
    val listeners = mutableListOf<UserTask>()
    val stepListeners = mutableListOf<UserTask>()
    val waterListeners = mutableListOf<UserTask>()
    val sdf = dateFormat
    // start_date is compared to this string by plain equality, so it must be stored in the same
    // dateFormat pattern.
    val today = sdf.format(Date())
    cursorDaily?.use {
        while (it.moveToNext()) {
            val taskId = it.getString(it.getColumnIndexOrThrow("task_id"))
            val title = it.getString(it.getColumnIndexOrThrow("title"))
            // The value is discarded, but the column must still exist, because
            // getColumnIndexOrThrow throws when it is missing.
            it.getString(it.getColumnIndexOrThrow("description"))
            // valueOf throws on any name it does not know, so one bad row ends the whole load.
            val type = TaskType.valueOf(it.getString(it.getColumnIndexOrThrow("type")))
            val category = TaskCategory.valueOf(it.getString(it.getColumnIndexOrThrow("category")))
            val progress = it.getFloat(it.getColumnIndexOrThrow("progress"))
            val target = it.getFloat(it.getColumnIndexOrThrow("target"))
            val status = TaskStatus.valueOf(it.getString(it.getColumnIndexOrThrow("status")))
            val baseReward = it.getInt(it.getColumnIndexOrThrow("base_reward"))
            val baseRewardMin = it.getInt(it.getColumnIndexOrThrow("base_reward_min"))
            val baseRewardMax = it.getInt(it.getColumnIndexOrThrow("base_reward_max"))
            val startDate = it.getString(it.getColumnIndexOrThrow("start_date"))
            
            if (type == TaskType.DAILY){
                val finalReward = it.getInt(it.getColumnIndexOrThrow("final_reward"))
                val claimTypeStr = it.getString(it.getColumnIndexOrThrow("claim_type"))
                // A null claim_type is kept as null rather than rejected.
                val claimType = if (claimTypeStr != null) ClaimType.valueOf(claimTypeStr) else null

                val listener = UserTask(
                    taskId = taskId,
                    title = title,
                    progress = progress,
                    target = target,
                    type = type,
                    category = category,
                    status = status,
                    baseRewardMin = baseRewardMin,
                    baseRewardMax = baseRewardMax,
                    baseReward = baseReward,
                    finalReward = finalReward,
                    claimType = claimType
                )
                val oldP = listener.progress
                // Shadows the outer taskId; both hold the same value.
                val taskId = listener.taskId
                when (category) {
                    TaskCategory.STEP -> {
                        // A task from an earlier day is set ACTIVE in memory and persisted with
                        // today's date, so the reset happens once per day.
                        if (startDate != today){
                            listener.status = TaskStatus.ACTIVE
                            updateUserTask(taskId, oldP, TaskStatus.ACTIVE, 0, today)
                        }
                        stepListeners.add(listener)
                        listeners.add(listener)
                    }
                    TaskCategory.WATER -> {
                        if (startDate != today){
                            listener.status = TaskStatus.ACTIVE
                            updateUserTask(taskId, oldP, TaskStatus.ACTIVE, 0, today)
                        }
                        waterListeners.add(listener)
                        listeners.add(listener)
                    }
                    else -> listeners.add(listener)
                }
            }
        }
    }

    // An empty list here means no DAILY row was read at all, not only that the table is empty.
    if (listeners.isNotEmpty()){
        // 推送到各公共组件
        if (stepListeners.isNotEmpty()) stepProgressLive.postValue(stepListeners)
        if (waterListeners.isNotEmpty()) pendingLive.postValue(waterListeners)

        // 用 TaskApiRepository 中记录的目标值覆盖任务的 target / title / description
        for (t in listeners) {
            val tid = t.taskId
            when (t.category) {
                TaskCategory.STEP -> {
                    // Zero or missing targets keep the database values. Example: a step target of
                    // 2500 sets target 2500f, title "2500" and description "2500 Step".
                    TaskApiRepository.stepTargets[tid]?.takeIf { it > 0 }?.let { step ->
                        t.target = step.toFloat()
                        t.title = step.toString()
                        t.description = "${step} Step"
                    }
                }
                TaskCategory.WATER -> {
                    TaskApiRepository.waterTargets[tid]?.takeIf { it > 0 }?.let { water ->
                        t.target = water.toFloat()
                        t.title = "${water}ml"
                        t.description = "${water}ml"
                    }
                }
                else -> {}
            }
        }
        // Appends to the manager's list without clearing it first.
        this.listeners.addAll(listeners)
    } else{
        // Eight defaults, four step goals and four water goals, with sortOrder 1 to 8 so the
        // reload reads them back in this order.
        val defaultTasks = arrayOf(
            UserTask(
                taskId = "daily_step_1000",
                title = "1000",
                description = "1000",
                target = 1000f,
                type = TaskType.DAILY,
                category = TaskCategory.STEP,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 1
            ),
            UserTask(
                taskId = "daily_step_2000",
                title = "2000",
                description = "2000 Step",
                target = 2000f,
                type = TaskType.DAILY,
                category = TaskCategory.STEP,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 2
            ),
            UserTask(
                taskId = "daily_step_3000",
                title = "3000",
                description = "3000 Step",
                target = 3000f,
                type = TaskType.DAILY,
                category = TaskCategory.STEP,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 3
            ),
            UserTask(
                taskId = "daily_step_5000",
                title = "5000",
                description = "5000 Step",
                target = 5000f,
                type = TaskType.DAILY,
                category = TaskCategory.STEP,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 4
            ),
            UserTask(
                taskId = "daily_water_1",
                title = "150ml",
                description = "150ml",
                target = 150f,
                type = TaskType.DAILY,
                category = TaskCategory.WATER,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 5
            ),
            UserTask(
                taskId = "daily_water_3",
                title = "450ml",
                description = "450ml",
                target = 450f,
                type = TaskType.DAILY,
                category = TaskCategory.WATER,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 6
            ),
            UserTask(
                taskId = "daily_water_5",
                title = "750ml",
                description = "750ml",
                target = 750f,
                type = TaskType.DAILY,
                category = TaskCategory.WATER,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 7
            ),
            UserTask(
                taskId = "daily_water_10",
                title = "1500ml",
                description = "1500ml",
                target = 1500f,
                type = TaskType.DAILY,
                category = TaskCategory.WATER,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 8
            )
        )
        // The recursive call below ends only if the next query returns these inserted rows as
        // DAILY STEP or WATER.
        defaultTasks.forEach { task -> insertUserTask(task) }
        // 插入默认任务后重新加载
        loadDailyTasks()
    }
    
    // Counts the whole manager list, which includes tasks from earlier loads; after seeding this
    // line runs twice.
    Log.d("TaskManager", "从数据库加载了 ${this.listeners.size} 个任务")
}

/**
 * Rebuilds taskSlots and availableTasks from COIN rows in start_date order, so the earliest rows
 * take slots 0 to 3.
 */
internal suspend fun TaskManager.loadCoinTimerTasks() {
    val baseUri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
    val uri = Uri.withAppendedPath(baseUri, "user_tasks")

    // Load COIN_TIMER tasks
    val selectionCoin = "category = ?"
    val selectionArgsCoin = arrayOf("COIN")
    val sortOrder = "start_date ASC"
    val cursorCoin = contentResolver.query(uri, null, selectionCoin, selectionArgsCoin, sortOrder)

    // 保留现有任务的 baseReward（覆盖前构建 task_id → baseReward 映射）
    val prevRewards = mutableMapOf<String, Int>()
    // Slot entries are read after availableTasks, so for a repeated task_id the slot's reward is
    // the one kept.
    availableTasks.forEach { t -> if (t.baseReward > 0) prevRewards[t.taskId] = t.baseReward }
    taskSlots.forEach { t -> if (t != null && t.baseReward > 0) prevRewards[t.taskId] = t.baseReward }

    val rawTasks = mutableListOf<UserTask>()
    // Both collections are reset before the query is read, so a null cursor leaves them empty.
    availableTasks.clear()
    taskSlots = arrayOfNulls(4)

    cursorCoin?.use {
        var slotIndex = 0
        while (it.moveToNext()) {
            val taskId = it.getString(it.getColumnIndexOrThrow("task_id"))
            val baseReward = it.getInt(it.getColumnIndexOrThrow("base_reward"))
            val baseRewardMin = it.getInt(it.getColumnIndexOrThrow("base_reward_min"))
            val baseRewardMax = it.getInt(it.getColumnIndexOrThrow("base_reward_max"))
            val type = TaskType.valueOf(it.getString(it.getColumnIndexOrThrow("type")))
            val category = TaskCategory.valueOf(it.getString(it.getColumnIndexOrThrow("category")))
            val progress = it.getFloat(it.getColumnIndexOrThrow("progress"))
            val target = it.getFloat(it.getColumnIndexOrThrow("target"))
            val status = TaskStatus.valueOf(it.getString(it.getColumnIndexOrThrow("status")))
            
            // Example: a row storing base_reward 0 whose task earlier held 30 keeps 30; with no
            // earlier value it gets 0.
            val finalBaseReward = if (baseReward > 0) baseReward else (prevRewards[taskId] ?: 0)
            val task = UserTask(
                taskId = taskId,
                progress = progress,
                target = target,
                type = type,
                category = category,
                status = status,
                baseRewardMin = baseRewardMin,
                baseRewardMax = baseRewardMax,
                baseReward = finalBaseReward
            )

            when {
                // Rows after the fourth are skipped and appear in neither collection.
                slotIndex < 4 -> {
                    taskSlots[slotIndex] = task
                    rawTasks.add(task)
                    slotIndex++
                    if (status == TaskStatus.COMPLETED) {
                        availableTasks.add(task)
                    }
                }
            }
        }
    }
    // 重置 selectedSlot：当前槽位仍可用则保留，否则找第一个非 COMPLETED 的槽位
    selectedSlot = if (selectedSlot in 0..3 && taskSlots[selectedSlot]?.status != TaskStatus.COMPLETED) {
        selectedSlot
    } else {
        taskSlots.indexOfFirst { it?.status != TaskStatus.COMPLETED }
    }
    // The count is published only when rows were read; the seeding branch publishes it through the
    // recursive call instead.
    if (rawTasks.isNotEmpty()) {
        publishTaskCount()
    } else {
        // All four defaults start COMPLETED, so after the reload every slot is available and
        // selectedSlot becomes -1.
        val defaultTasks = arrayOf(
            UserTask(
                taskId = "coin_timer_1",
                title = "coin1",
                description = "coin1",
                target = 1f,
                type = TaskType.COIN_TIMER,
                category = TaskCategory.COIN,
                status = TaskStatus.COMPLETED,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 1001
            ),
            UserTask(
                taskId = "coin_timer_2",
                title = "coin2",
                description = "coin2",
                target = 1f,
                type = TaskType.COIN_TIMER,
                category = TaskCategory.COIN,
                status = TaskStatus.COMPLETED,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 1002
            ),
            UserTask(
                taskId = "coin_timer_3",
                title = "coin3",
                description = "coin3",
                target = 1f,
                type = TaskType.COIN_TIMER,
                category = TaskCategory.COIN,
                status = TaskStatus.COMPLETED,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 1003
            ),
            UserTask(
                taskId = "coin_timer_4",
                title = "coin4",
                description = "coin4",
                target = 1f,
                type = TaskType.COIN_TIMER,
                category = TaskCategory.COIN,
                status = TaskStatus.COMPLETED,
                baseRewardMin = 0,
                baseRewardMax = 0,
                sortOrder = 1004
            )
        )
        // 数据库无数据，将默认任务插入数据库后重新加载
        for (task in defaultTasks.asList()) {
            insertUserTask(task)
        }
        loadCoinTimerTasks()
    }
    // Logs each slot as taskId:status, or null for an empty slot.
    Log.d("TaskManager", "loadCoinTimerTasks: completed=${availableTasks.size}, fillingIndex=$selectedSlot, array=${taskSlots.map { if(it != null) "${it.taskId}:${it.status}" else null }}")
}

/**
 * Launches StepUpdateCoroutine.update with the category and count; nothing is returned to the
 * caller.
 */
fun TaskManager.refreshTask(category: TaskCategory, stepCount: Int) {
    if (userId.isEmpty()) return
    scope.launch { StepUpdateCoroutine.update(category, stepCount) }
}
