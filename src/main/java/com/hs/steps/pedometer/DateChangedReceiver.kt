/*
 * Reacts to a custom date-check broadcast by acting on the hybrid counter's local sensor strategy.
 * In step-counter sensor mode it asks the sensor manager to flush pending events to that strategy.
 * In any other mode it refreshes the date range directly using the current wall-clock time.
 */
package com.hs.steps.pedometer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.pedometer.HybridStepCounter
import app.pedometer.SensorMode
import com.android.log.LogManager
import util.RangeUtils

class DateChangedReceiver(
    private val counter: HybridStepCounter,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.hs.steps.sync.action.CHECK_DATA_CHANGED" -> {
                LogManager.e("HybridStepCounter", "receive->ACTION_CHECK_DATE_CHANGED")
                // With no local strategy there is nothing to refresh, so the broadcast is ignored.
                val strategy = counter.localCounter ?: return

                // Any throwable from the flush or the refresh is printed and swallowed, so it
                // never escapes onReceive.
                try {
                    when (strategy.sensorMode) {
                        SensorMode.STEP_COUNTER -> {
                            strategy.sensorManager.flush(strategy)
                        }

                        else -> {
                            val currentTime = System.currentTimeMillis()
                            RangeUtils.refreshDate(strategy, currentTime)
                        }
                    }
                } catch (error: Throwable) {
                    error.printStackTrace()
                }
            }

            else -> {}
        }
    }
}
