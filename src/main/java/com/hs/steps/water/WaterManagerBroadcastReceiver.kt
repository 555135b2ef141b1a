/*
 * Listens for the pedometer DATA_CHANGE broadcast and launches RefreshWaterTask in WaterManager's
 * coroutine scope, so onReceive returns at once while the task runs there.
 */
package com.hs.steps.water

import app.water.RefreshWaterTask
import app.water.WaterManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.launch

class WaterManagerBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        ctx: Context?,
        intent: Intent?
    ) {
        when (intent?.action) {
            "com.hs.steps.pedometer.broadcast.DATA_CHANGE" -> {
                val context = WaterManager.appContext
                // Other actions fall through the when and are ignored.
                WaterManager.scope.launch {
                    RefreshWaterTask()
                }
            }
        }
    }
}
