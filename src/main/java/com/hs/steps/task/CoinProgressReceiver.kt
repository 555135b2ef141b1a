/*
 * Turns a coin-progress broadcast into a fraction between 0 and 1 for TaskManager.progressLive,
 * and keeps the raw count in sensorCacheInMain.
 */
package com.hs.steps.task

import app.tasks3.TaskManager
import androidx.core.math.MathUtils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 用于任务模块更新首页进度的广播接收器
 */
class CoinProgressReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.hs.steps.pedometer.broadcast.COIN_PROGRESS") {
            val progress = intent.getIntExtra("extra_coin_step_counter", 0)
            TaskManager.sensorCacheInMain = progress

            // Counts in units of 100: 30 auto-move plus 45 gives 0.75, and sums of 100 or more
            // clamp to 1.
            val pro = (TaskManager.autoMoveStepCounter + progress) / 100f
            //设置进度
            TaskManager.progressLive.value = MathUtils.clamp(pro, 0f, 1f)
        }
    }
}
