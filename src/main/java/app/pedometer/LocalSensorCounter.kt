/*
 * Counts steps from the best available device sensor and keeps today's totals. Calls must run in
 * order: detectSensors, then selectSensor (step counter, else step detector, else accelerometer,
 * else throw), then loadSavedData, then startCounting, which registers this listener on a
 * dedicated sensor thread. Each event's time is converted to epoch milliseconds and routed by
 * sensor type: to the step-counter handler, to recordSteps as one step, or to the accelerometer
 * detector at the end of the file. recordSteps updates the atomic totals, publishes them through
 * postTodaySteps and saves a record on the IO dispatcher.
 */
package app.pedometer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.sensors.FailureClassifier
import app.steps2.StepUtils
import com.android.core.TimeUtils
import com.android.log.LogManager
import com.hs.steps.pedometer.PedometerService
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Integrated sensor counter for local step detection using device sensors.
 * Automatically detects available sensors and picks the sensor mode to count with.
 */
class LocalSensorCounter(
    val service: PedometerService,
    private val scope: CoroutineScope,
) : SensorEventListener {

    // Sensors - detected once at startup
    var stepCounterSensor: Sensor? = null
    var stepDetectorSensor: Sensor? = null
    var accelerometerSensor: Sensor? = null
    /**
     * Sensor handed to registerListener; selectSensor sets it to one of the three detected sensors
     * or throws.
     */
    var activeSensor: Sensor? = null

    // Handler thread for sensors
    private val sensorHandler: Handler = HandlerThread("SensorThread").apply { start() }.looper
        .let { Handler(it) }

    // Sensor state
    var sensorMode = SensorMode.ACCELEROMETER
    /**
     * Stores sensorType, totalSteps, baseSteps and the localToday values written by this class.
     */
    internal val prefs = StepPrefs(service)

    // State flags
    val isActive = MutableLiveData(false)
    /**
     * onSensorChanged drops events while this is false; it becomes true only after
     * registerListener succeeds.
     */
    internal val isListening = MutableLiveData(false)

    // Power management
    private val powerManager by lazy { service.getSystemService(Context.POWER_SERVICE) as PowerManager }
    /**
     * Created on first use and reused. It is not reference-counted, so a repeated acquire renews
     * the same lock instead of stacking holds.
     */
    internal var wakeLock: PowerManager.WakeLock? = null

    // Sensor timing
    private var lastEventTime = 0L
    /**
     * Wall-clock time minus elapsedRealtime, captured in startCounting; adding it to an event time
     * converts that time to epoch milliseconds.
     */
    private var bootTimeOffset = 0L
    private var lastUpdateTime = 0L
    private var pendingSteps = AtomicInteger(0)
    internal var activeMillis = AtomicLong(0)

    // Data tracking
    val todaySteps = AtomicInteger(0)
    internal val totalSteps = AtomicInteger(0)
    internal val baseSteps = AtomicInteger(0)
    val activeDuration = AtomicLong(0)
    /**
     * -1 until loadSavedData runs. It then holds the time of the latest recorded step and is used
     * both for day rollover and for the gap to the next step.
     */
    internal var lastDayTimestamp = AtomicLong(-1)
    private val countingStartTime = AtomicLong(0)
    /**
     * -1 means no earlier sensor time is known; recordSteps adds pending steps and active millis
     * only once it differs from -1.
     */
    internal var lastSensorTime = AtomicLong(-1)

    /**
     * Starts at -1, below any step count, so the first non-forced post always goes through.
     */
    private val lastPostedToday = AtomicInteger(-1)
    private val postedSteps = MutableLiveData(-1)

    /**
     * Read-only view of postedSteps; HybridStepCounter attaches its log observer here.
     */
    internal val stepsData: LiveData<Int> = postedSteps

    private val builder by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    /**
     * Running state for processAccelerometerEvent: previous sample, previous direction, stored
     * extremes, last swing and the kind of the last counted turn.
     */
    internal val dataSink = StepDetector()

    /**
     * While true, onSensorChanged ignores every event; startCounting clears it.
     */
    val isPaused = MutableLiveData(false)
    private val sensorModeLive = MutableLiveData(sensorMode)
    private val sensorTypeName = MutableLiveData("")

    // ------------------- Initialization -------------------

    fun detectSensors() {
        val service = service

        // Below Android 10 the step sensors need no runtime permission. From Android 10 on,
        // ACTIVITY_RECOGNITION must be granted, or both step sensors stay null and selection falls
        // back to the accelerometer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            service.checkSelfPermission(
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        }
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        LogManager.d(
            "LocalSensorCounter",
            """
            Sensors available:
            - STEP_COUNTER: ${stepCounterSensor != null}
            - STEP_DETECTOR: ${stepDetectorSensor != null}
            - ACCELEROMETER: ${accelerometerSensor != null}
        """.trimIndent()
        )
    }

    /**
     * Prefers the step counter, then the step detector, then the accelerometer. If none exists it
     * throws, and start() catches that and treats the local sensor as unavailable.
     */
    fun selectSensor() {
        val it = stepCounterSensor
        if (it != null) {
            this.activeSensor = it
            sensorTypeName.postValue("STEP_COUNTER")
            sensorMode = SensorMode.STEP_COUNTER
        } else {

            val it = stepDetectorSensor
            if (it != null) {
                this.activeSensor = it
                this.sensorTypeName.postValue("STEP_DETECTOR")
                this.sensorMode = SensorMode.STEP_DETECTOR
            } else {
                activeSensor = (this.accelerometerSensor
                    ?: throw Exception("No Available Sensors"))
                sensorTypeName.postValue("ACCELEROMETER")
                sensorMode = SensorMode.ACCELEROMETER
            }
        }
        // postValue and the async apply() let selection run off the main thread; sensorType is
        // stored under the enum name.
        sensorModeLive.postValue(sensorMode)
        val editor = prefs.prefs.edit()
        editor.putString("sensorType", sensorMode.name)
        editor.apply()
    }

    /**
     * Lazy, so it is created on first use in detectSensors.
     */
    internal val sensorManager: SensorManager by lazy {
        service.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    // ------------------- Data loading and persistence -------------------

    fun loadSavedData(currentTimeMillis: Long) {
        // first is read as today's step count and second as today's active duration for the given
        // time.
        val result = StepUtils.queryDailyTotals(
            service,
            currentTimeMillis
        )
        val today = result.first.toInt()
        val duration = result.second.toLong()
        // Stamping the load time here makes a later step on the same day add to the loaded total
        // instead of resetting it.
        lastDayTimestamp.set(currentTimeMillis)
        todaySteps.set(today)
        activeDuration.set(duration)
        totalSteps.set(prefs.prefs.getInt("totalSteps", 0))
        baseSteps.set(prefs.prefs.getInt("baseSteps", 0))
        // Not forced, so nothing is published if the loaded count equals the last posted one.
        postTodaySteps(force = false)
        LogManager.d(
            "LocalSensorCounter",
            "Loaded data: today=${todaySteps.get()}"
        )
    }

    /**
     * Publishes today's count only when forced or when it differs from the last posted value. Each
     * publish goes to prefs, the service notification and the LiveData.
     */
    fun postTodaySteps(force: Boolean) {
        val current = todaySteps.get()
        if (force || current != lastPostedToday.get()) {
            lastPostedToday.set(current)
            // Other apps read today's totals from here, through ConfigProvider's steps query.
            prefs.prefs.edit().putInt("localTodaySteps", current).putLong("localTodayDuration", activeDuration.get()).apply()
            LogManager.d(
                "LocalSensorCounter",
                "postTodaySteps::$current"
            )
            service.notifyStepChanged(activeDuration.get(), current, force)

            val live = postedSteps
            // A forced post always reaches the LiveData, even when the value is unchanged.
            if (force) {
                live.postValue(current)
                return
            }

            // A non-forced post also skips the LiveData when it already holds this count.
            if (live.value != current) {
                live.postValue(current)
            }
        }
    }

    /**
     * Adds a batch of steps at an epoch-millisecond timestamp, rolls over on a new day, grows
     * active duration, then publishes and stores the record.
     */
    fun recordSteps(steps: Int, timestamp: Long) {
        val lastTime = lastSensorTime.get()
        if (lastTime != -1L) {
            pendingSteps.addAndGet(steps)
            val interval = timestamp - lastTime
            // Intervals outside 200..10000 ms are counted as 500 ms
            val counted = if (interval < 200L || interval >= 10001L) 500L else interval
            activeMillis.set(activeMillis.get() + counted)
            lastSensorTime.set(timestamp)
        }

        val lastDay = lastDayTimestamp.get()
        // A step on a different calendar day from the previous one restarts today's count at this
        // batch and clears the duration before the gap below is added.
        if (!TimeUtils.isSameDay(timestamp, lastDay)) {
            todaySteps.set(steps)
            activeDuration.set(0L)
        } else {
            todaySteps.addAndGet(steps)
        }

        var duration: Long
        // Gap to the previous step, clamped. Example: previous 10,000 and now 10,600 gives 600. A
        // gap of 100 gives 500. A gap of 20,000 with 3 steps gives 1,500. With no previous step
        // (≤0) the gap counts as 500.
        if (lastDay > 0L) {
            duration = timestamp - lastDay
            if (duration < 200L || duration >= 10001L) {
                duration = if (duration < 200L) 500L else steps * 500L
            }
        } else {
            duration = 500L
        }
        activeDuration.addAndGet(duration)
        // The new time becomes the reference for both the next gap and the next day check.
        lastDayTimestamp.set(timestamp)
        postTodaySteps(false)
        // The same clamped duration goes with the record, written on the IO dispatcher off the
        // sensor thread.
        scope.launch(Dispatchers.IO) { StepRecordCoroutine(this@LocalSensorCounter, timestamp, steps, Ref.LongRef().apply { element = duration }).execute() }
    }

    // ------------------- Sensor listening (Steps counting) -------------------

    /** Acquires a short-lived wake lock unless a hardware step sensor is in use. */
    internal fun acquireWakeLock() {
        if (sensorMode == SensorMode.STEP_COUNTER || sensorMode == SensorMode.STEP_DETECTOR) return

        try {
            // The lock is built once, tagged, and set as not reference-counted before its first
            // acquire.
            if (wakeLock == null) {
                wakeLock = powerManager
                    .newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "LocalSensorCounter::WakeLock"
                    )
                    .apply { setReferenceCounted(false) }
            }

            wakeLock?.acquire(120000L) // 2 minutes timeout

        } catch (e: Exception) {
            LogManager.e(
                "LocalSensorCounter", "Error acquiring wake lock",
                e
            )
        }
    }

    /**
     * Failures to register are reported as an event and leave isListening false. Exceptions are
     * logged and not rethrown.
     */
    fun startCounting() {
        try {
            acquireWakeLock()
            // Example: a wall clock of 1,000,000 ms with elapsedRealtime at 400,000 ms gives an
            // offset of 600,000.
            bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            // Hardware step sensors may batch events; the accelerometer reports without delay
            val maxReportLatencyUs = when (sensorMode) {
                // 5,000,000 µs lets the hardware batch events for up to five seconds.
                SensorMode.STEP_COUNTER, SensorMode.STEP_DETECTOR -> 5_000_000
                SensorMode.ACCELEROMETER -> 0
            }
            // Callbacks are delivered on sensorHandler's thread, not the caller's thread.
            val registered = sensorManager.registerListener(
                this,
                activeSensor,
                SensorManager.SENSOR_DELAY_NORMAL,
                maxReportLatencyUs,
                sensorHandler
            )
            LogManager.d("LocalSensorCounter", "registerListener result: $registered")
            EventTracker.trackCustomEvent(
                "service_start",
                mapOf(
                    "sensor_type" to sensorMode.name,
                    "register_success" to registered.toString()
                )
            )
            if (registered) {
                // setValue requires the main thread, which HybridStepCounter provides by calling
                // this inside Dispatchers.Main.
                isListening.setValue(true)
                isPaused.setValue(false)
                LogManager.d("LocalSensorCounter", "Started counting in mode: $sensorMode")
                countingStartTime.set(System.currentTimeMillis())
            } else {
                EventTracker.trackCustomEvent(
                    "sensor_register_fail",
                    mapOf("sensor_type" to sensorMode.name)
                )
            }
        } catch (e: Exception) {
            LogManager.e("LocalSensorCounter", "Error starting counting", e)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        try {
            // A null isListening or isPaused value does not block events; only an explicit false
            // or true does.
            if (isListening.value == false || isPaused.value == true) {
                LogManager.d("LocalSensorCounter", "_isListening::${isListening.value}, _isPaused::${isPaused.value}")
                return
            }
            val now = System.currentTimeMillis()

            // Handle possible duplicate events
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                // Discard duplicate events within 1000ms
                if (abs(now - lastEventTime) < 1000) return
            }

            // The time is recorded for every event type, though only accelerometer events are
            // throttled by it.
            lastEventTime = now
            // Nanoseconds become milliseconds plus the offset. With an offset of 600,000, a
            // timestamp of 410,000,000,000 ns becomes 410,000 + 600,000 = 1,010,000.
            val eventTimestamp = bootTimeOffset + (event.timestamp / 1_000_000)
            when (event.sensor.type) {
                // Cumulative counter readings go to FailureClassifier along with the converted
                // time.
                Sensor.TYPE_STEP_COUNTER -> FailureClassifier.handleStepCounterEvent(this, event, eventTimestamp)
                // Each detector event stands for exactly one step.
                Sensor.TYPE_STEP_DETECTOR -> recordSteps(1, eventTimestamp)
                Sensor.TYPE_ACCELEROMETER -> StepUtils.processAccelerometerEvent(this, event, eventTimestamp)
            }
        } catch (e: Throwable) {
            // Any throwable is printed and swallowed, so one bad event does not escape the sensor
            // callback.
            e.printStackTrace()
        }
    }

}

/**
 * Step detection on the accelerometer: the three axes are averaged into one signal around the
 * detector's midline. Each turn of the signal marks a valley (turning up) or a peak (turning
 * down); a swing of more than 10 that is close in size to the previous swing, and does not
 * follow a turn of the other kind that already counted, is one step.
 */
internal fun StepUtils.processAccelerometerEvent(counter: LocalSensorCounter, event: SensorEvent, timestamp: Long) {
    val d = counter.dataSink
    // The signal equals scale plus the mean of the three axes times bias[0]. Example: axes summing
    // to 30 with bias[0] = 1 and scale = 0 give 10.
    val signal = (d.scale * 3 + (event.values[0] + event.values[1] + event.values[2]) * d.bias[0]) / 3
    // Direction is 1 when the signal rose from the previous sample, -1 when it fell, and 0 when it
    // is equal.
    val direction = if (signal > d.rawSamples[0]) 1f else if (signal < d.rawSamples[0]) -1f else 0f
    // A turn is a direction opposite to the stored one; the previous sample is then the extreme.
    if (direction == -d.smoothed[0]) {
        // kind 0 means turning up from a valley, and kind 1 means turning down at a peak.
        val kind = if (direction > 0) 0 else 1
        d.windowHistory[kind][0] = d.rawSamples[0]
        // The swing runs from this extreme to the latest extreme of the other kind.
        val swing = abs(d.windowHistory[kind][0] - d.windowHistory[1 - kind][0])
        if (swing > 10f) {
            // The swing counts when it is within a factor of 1.5 of the previous swing in either
            // direction. Example: previous 30 and now 24 gives 24 > 20 and 30 > 8, a step. Now 15
            // fails since 15 < 20.
            val isStep = swing > d.gravity[0] * 2 / 3 && d.gravity[0] > swing / 3 && d.peakIndex != 1 - kind
            // A rejected turn resets peakIndex to -1, so the next turn of either kind may count.
            d.peakIndex = if (isStep) kind else -1
            if (isStep) counter.recordSteps(1, timestamp)
        }
        // The swing is stored even when it is 10 or less, so it becomes the size the next swing is
        // compared against.
        d.gravity[0] = swing
    }
    d.smoothed[0] = direction
    // Direction and sample are saved after turn handling, because the turn check compares against
    // the previous ones.
    d.rawSamples[0] = signal
}
