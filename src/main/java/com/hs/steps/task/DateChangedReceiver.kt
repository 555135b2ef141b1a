/*
 * On DATA_CHANGE, starts the daily reset and then clears the cached step count, saves the step
 * state and publishes progress.
 */
package com.hs.steps.task

import app.tasks3.DailyResetCoroutine
import app.tasks3.TaskManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.launch

/**
 * 用于每日定时任务刷新的广播接收器
 */
class DateChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.hs.steps.pedometer.broadcast.DATA_CHANGE" -> {
                // launch returns at once, so the next lines run without waiting for the reset.
                TaskManager.scope.launch { DailyResetCoroutine.execute() }
                TaskManager.sensorCacheInMain = 0
                TaskManager.saveStepState(null)
                TaskManager.notifyProgress()
            }
        }
    }
}
