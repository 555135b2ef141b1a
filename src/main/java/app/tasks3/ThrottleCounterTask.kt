/*
 * Turns accumulated steps into coin tasks at 100 steps each. Each task draws on
 * autoMoveStepCounter first and then on sensorCacheInMain, and tasks are made only while fewer
 * than 4 are available.
 */
package app.tasks3

/**
 * Adds steps to the counter; every 100 accumulated steps (counter plus cache)
 * are turned into a coin task while fewer than 4 tasks are available.
 */
internal suspend fun throttleCounterTask(amount: Int) {
        TaskManager.awaitInit()
        // Returning before the amount is added means these steps are not counted.
        if (TaskManager.availableTasks.size >= 4) return
        TaskManager.autoMoveStepCounter += amount
        if (TaskManager.autoMoveStepCounter + TaskManager.sensorCacheInMain < 100) {
            TaskManager.notifyProgress()
            TaskManager.saveStepState(null)
            return
        }
        var generated = TaskManager.generateCoinTask()
        while (generated) {
            if (TaskManager.autoMoveStepCounter >= 100) {
                TaskManager.autoMoveStepCounter -= 100
            } else {
                // Example: counter 70 and cache 50 give 120. One task is made, the deficit of 30
                // comes from the cache, leaving counter 0 and cache 20.
                val deficit = 100 - TaskManager.autoMoveStepCounter
                TaskManager.autoMoveStepCounter = 0
                TaskManager.sensorCacheInMain = maxOf(0, TaskManager.sensorCacheInMain - deficit)
            }
            if (TaskManager.availableTasks.size >= 4
                || TaskManager.autoMoveStepCounter + TaskManager.sensorCacheInMain < 100
            ) {
                TaskManager.notifyProgress()
                TaskManager.saveStepState(null)
                return
            }
            generated = TaskManager.generateCoinTask()
        }
        // This is reached only when generateCoinTask returns false. The counter is reset and the
        // cache is kept.
        TaskManager.autoMoveStepCounter = 0
        TaskManager.notifyProgress()
        TaskManager.saveStepState(null)
    }
