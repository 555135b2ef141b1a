package app.sensors

import android.hardware.SensorEvent
import app.pedometer.LocalSensorCounter

object FailureClassifier {

    /**
     * Turns the step counter's running total since boot into new steps: the rise over the last
     * reading (baseSteps), or the whole reading once a reboot has restarted the counter below it.
     * The very first reading only sets the base, so steps from before the app are not counted.
     */
    fun handleStepCounterEvent(counter: LocalSensorCounter, event: SensorEvent, timestamp: Long) {
        val reading = event.values[0].toInt()
        val base = counter.baseSteps.get()
        val steps = when {
            base == 0 && counter.totalSteps.get() == 0 -> 0
            reading < base -> reading
            else -> reading - base
        }
        counter.baseSteps.set(reading)
        counter.totalSteps.addAndGet(steps)
        counter.prefs.prefs.edit().putInt("baseSteps", reading).putInt("totalSteps", counter.totalSteps.get()).apply()
        if (steps > 0) counter.recordSteps(steps, timestamp)
    }
}
