/*
 * Runs the step service against a faked step sensor and checks that sensor events become stored
 * daily totals and a status broadcast. startCounting does the setup: it grants activity
 * recognition and registers the sensor. It then takes the start intent the app queued at start-up,
 * creates and starts the service, and waits until the service listens to the sensor. Finally it
 * checks the foreground service type against the manifest. Each test feeds events through step and
 * polls with waitFor, because totals and broadcasts appear only after work that moves between
 * background and main threads.
 */
package com.hs.steps.pedometer

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import app.pedometer.ForegroundNotifier
import app.steps2.StepUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class PedometerServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sensors get() = shadowOf(app.getSystemService(SensorManager::class.java))

    /** Runs the main looper until [done] holds; the service's work hops between IO and main. */
    private fun waitFor(done: () -> Boolean) {
        // Polls up to 300 times with a 20 ms sleep between rounds, about six seconds in all, and
        // drains the main looper each round. If the condition never holds, the final assert fails
        // with "timed out".
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** The service the app started at start-up, with the step sensor [type] and the permission granted. */
    private fun startCounting(type: Int): Sensor {
        // The permission is granted and the sensor added before the service is created, so both
        // are in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val sensor = ShadowSensor.newInstance(type)
        sensors.addSensor(sensor)
        // Consumes the start intent the application queued at start-up. The assert fails if any
        // other service was started first.
        val started = shadowOf(app).nextStartedService
        assertEquals(PedometerService::class.java.name, started.component!!.className)
        Robolectric.buildService(PedometerService::class.java, started).create().startCommand(0, 1)
        // A registered sensor listener shows that the service has subscribed to the step sensor.
        waitFor { sensors.listeners.isNotEmpty() }
        // Android 14 runs a foreground service only under a type that its manifest entry declares.
        val declared = app.packageManager.getServiceInfo(started.component!!, 0).foregroundServiceType
        // The type must be non-zero, and every bit of it must appear in the manifest's declared
        // types. For example, with declared bits 0b1100 and type 0b0100, the masked value equals
        // the type and the check passes.
        assertTrue(ForegroundNotifier.foregroundType > 0 && ForegroundNotifier.foregroundType and declared == ForegroundNotifier.foregroundType)
        return sensor
    }

    /**
     * Each event carries one value and the current elapsed-realtime timestamp. For a detector the
     * value marks one step; for a counter it is the counter's running total.
     */
    private fun step(sensor: Sensor, value: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(SystemClock.elapsedRealtimeNanos())
            .setValues(floatArrayOf(value)).build()
    )

    @Test
    fun detectedStepsAreStoredAndBroadcast() {
        val shown = mutableListOf<Int>()
        app.registerReceiver(object : BroadcastReceiver() {
            // A missing extra is recorded as -1, which can never satisfy the later check for 3.
            override fun onReceive(c: Context, i: Intent) { shown += i.getIntExtra("extra_today_step", -1) }
        }, IntentFilter("com.hs.steps.pedometer.broadcast.STATUS_UPDATE"), Context.RECEIVER_NOT_EXPORTED)
        val detector = startCounting(Sensor.TYPE_STEP_DETECTOR)

        // Three detector events of value 1 must end as 3 stored steps today and a last broadcast
        // showing 3.
        repeat(3) { step(detector, 1f) }

        waitFor { StepUtils.queryDailyTotals(app, System.currentTimeMillis()).first == 3 }
        waitFor { shown.lastOrNull() == 3 }
    }

    @Test
    fun stepCounterCountsTheRiseSinceTheLastReadingAndRestartsAfterAReboot() {
        val counter = startCounting(Sensor.TYPE_STEP_COUNTER)

        step(counter, 5000f) // steps from before the app: only the base
        step(counter, 5012f)
        step(counter, 7f) // the device rebooted: the counter starts again from 0

        // The expected total is 19: 5000 only sets the base, 5012 adds 12, and 7 after the restart
        // counts up from 0 and adds 7, giving 12 + 7 = 19.
        waitFor { StepUtils.queryDailyTotals(app, System.currentTimeMillis()).first == 19 }
    }
}
