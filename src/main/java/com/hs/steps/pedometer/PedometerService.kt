/*
 * Keeps step counting alive as a foreground service, and hosts the counter, the notifier and an IO
 * coroutine scope that other code launches work on. onCreate puts the foreground notification up
 * first, with two fallback paths. It then moves the lifecycle to CREATED, seeds power mode and
 * app-foreground state from preferences, registers a receiver that keeps them current, and
 * launches the initial sync. Each non-null start intent launches the start-command work, unless a
 * short-service timeout was recorded. notifyStepChanged broadcasts status and throttles
 * notification updates by those two shared values. onDestroy tears down the notification, the
 * sensor listener, the wake lock, the receivers and the scope.
 */
package com.hs.steps.pedometer

import common.ArrayUtils
import app.pedometer.ForegroundNotifier
import app.pedometer.HybridStepCounter
import app.pedometer.InitialStepSyncCoroutine
import app.pedometer.StartCommandCoroutine
import app.tasks3.TaskManager
import app.tasks3.stepBatchSync
import app.analytics.EventTracker
import app.pedometer.PedometerServiceProvider

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.android.core.TimeUtils
import com.android.core.unregisterReceiverSafely
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Foreground service that runs step counting in the background. */
class PedometerService : Service(), LifecycleOwner {
    /**
     * Companion state outlives any single service instance in the process. A timeout seen by one
     * instance therefore keeps blocking later starts until onCreate clears the flag.
     */
    companion object {
        /**
         * Set when the `shortService` foreground type timed out. While set, [onStartCommand]
         * stops the service instead of running it.
         */
        @JvmField
        @Volatile
        var timedOut = false

        /** Creates the step-counter notification channel if it does not exist yet. */
        @JvmStatic
        fun ensureChannel(manager: NotificationManager, id: String) {
            // An existing channel is returned untouched, so the sound and vibration settings below
            // apply only when the channel is first created.
            val existing = manager.getNotificationChannel(id)
            if (existing != null) return
            val fresh = NotificationChannel(
                id,
                "Step Counter",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                enableVibration(false)
            }
            manager.createNotificationChannel(fresh)
        }
    }

    /**
     * Assigned in onCreate; calling getLifecycle before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleRegistry: LifecycleRegistry
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onTimeout(startId: Int, fgsType: Int) {
        LogManager.d(
            "PedometerService",
            "onTimeout: startId=$startId, fgsType=$fgsType — stopping service",
        )
        // Only the shortService type sets the flag; timeouts of other foreground types just stop
        // this instance and leave later starts allowed.
        if (fgsType == ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE) {
            timedOut = true
        }
        stopSelf()
    }

    /**
     * This single-argument overload never sets timedOut, so a later onStartCommand runs normally.
     */
    override fun onTimeout(startId: Int) {
        LogManager.d("PedometerService", "onTimeout: startId=$startId — stopping service")
        stopSelf()
    }

    /** Step counter, created on first use. */
    private val counterLazy = lazy { PedometerServiceProvider(this, 0).invoke() as HybridStepCounter }
    /**
     * Delegating through counterLazy keeps the Lazy handle reachable. Note that onDestroy reads
     * counterLazy.value, which builds the counter if nothing used it before.
     */
    val counter: HybridStepCounter by counterLazy

    /** Foreground notification helper, created on first use. */
    val notificationLazy = lazy { PedometerServiceProvider(this, 1).invoke() as ForegroundNotifier }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings; the whole scope
     * is cancelled in onDestroy.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Returned from onBind as a bare Binder, so bound clients get no callable interface.
     */
    private val binder = Binder()

    /**
     * True between onCreate and onDestroy, and reported as extra_is_running in every status
     * broadcast.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * Starts true and is set back to true in onDestroy; it is reported as extra_is_paused.
     */
    val isPaused = AtomicBoolean(true)

    /**
     * App state sent by the app process: whether the app is in the foreground and the
     * selected power mode. Both are read from `stepcounter_prefs` on create and kept
     * current through [crossProcessReceiver].
     */
    @Volatile private var appForeground = false
    /**
     * 1 is SAVING, a 10 s notification throttle in the background. 2 is ULTRA, which skips
     * background notification updates entirely. Any other value behaves as NORMAL, with no
     * throttle.
     */
    @Volatile private var powerMode = 0

    /** Time of the last notification update, used for throttling. */
    private var lastNotifyTime = 0L

    /** Foreground state seen by the last notification update. */
    private var lastAppForeground = true

    /**
     * Runs on the main thread while notifyStepChanged may run elsewhere, which is why the two
     * fields it writes are volatile.
     */
    private val crossProcessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.hs.steps.pedometer.broadcast.APP_FOREGROUND" -> {
                    // A missing extra reads as false and is treated as the app being in the
                    // background.
                    val fg = intent.getBooleanExtra("extra_app_foreground", false)
                    appForeground = fg
                    LogManager.d("PedometerService", "received APP_FOREGROUND broadcast: $fg")
                    // Force next update when app returns to foreground so the
                    // notification reflects the latest step count immediately.
                    if (fg) lastNotifyTime = 0
                }
                "com.hs.steps.pedometer.broadcast.POWER_MODE" -> {
                    // A missing extra reads as 0, which notifyStepChanged treats as NORMAL.
                    val pm = intent.getIntExtra("extra_power_mode", 0)
                    powerMode = pm
                    LogManager.d("PedometerService", "received POWER_MODE broadcast: $pm")
                }
            }
        }
    }

    /**
     * Returns a usable channel id: the default channel, or the first of the numbered
     * fallback channels that is not blocked.
     */
    fun pickChannelId(): String {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        ensureChannel(manager, "step_counter_channel")
        val channel = manager.getNotificationChannel("step_counter_channel")
        // The fallback search runs when the default channel could not be created or the user
        // blocked it (IMPORTANCE_NONE).
        if (channel == null || channel.importance == NotificationManager.IMPORTANCE_NONE) {
            // Tries step_counter_channel_2 through _5; the upper bound 6 is excluded, so there are
            // four candidates.
            for (i in 2 until 6) {
                val id = "step_counter_channel_$i"
                ensureChannel(manager, id)
                val candidate = manager.getNotificationChannel(id)
                if (candidate != null && candidate.importance != NotificationManager.IMPORTANCE_NONE) {
                    return id
                }
            }
            // Reached only when all four fallbacks are blocked. The default channel is deleted and
            // recreated, and the importance read here is discarded.
            try {
                manager.deleteNotificationChannel("step_counter_channel")
                ensureChannel(manager, "step_counter_channel")
                manager.getNotificationChannel("step_counter_channel")?.importance
            } catch (_: Throwable) {
            }
        }
        // Also returned after the delete-and-recreate path, whatever importance the default
        // channel ends up with.
        return "step_counter_channel"
    }

    /**
     * Broadcasts the current status and updates the notification, throttled by power mode
     * and app foreground state unless [force] is set.
     */
    fun notifyStepChanged(todayDuration: Long, todaySteps: Int, force: Boolean) {
        LogManager.d("PedometerService", "notifyStepChanged->$todaySteps, $todayDuration")
        // Both flags are snapshotted once so the broadcast carries a consistent pair.
        val running = isRunning.get()
        val paused = isPaused.get()
        Log.d(
            "PedometerService",
            "sendStatusBroadcast com.hs.steps.pedometer.broadcast.STATUS_UPDATE::todaySteps: $todaySteps" +
                ", todayDuration: $todayDuration"
        )
        val intent = Intent("com.hs.steps.pedometer.broadcast.STATUS_UPDATE")
        intent.putExtra("extra_is_running", running)
        intent.putExtra("extra_is_paused", paused)
        intent.putExtra("extra_today_step", todaySteps)
        intent.putExtra("extra_today_duration", todayDuration)
        // Restricting the intent to this package keeps the status broadcast inside the app.
        intent.setPackage(packageName)
        try {
            sendBroadcast(intent)
        } catch (e: Exception) {
            Log.w("PedometerService", "sendBroadcast failed (process dying): ${e.message}")
        }
        if (todaySteps > 0) {
            // Runs on TaskManager's scope rather than this service's scope, so cancelling the
            // service scope in onDestroy does not cancel it; zero-step reports are not synced.
            TaskManager.scope.launch { stepBatchSync(todaySteps) }
        }
        if (!force) {
            val mode = powerMode
            val foreground = appForeground
            val modeName = when (mode) {
                1 -> "SAVING"
                2 -> "ULTRA"
                else -> "NORMAL"
            }
            val wasForeground = lastAppForeground
            // A foreground-to-background switch updates at once and restarts the throttle clock,
            // whatever the power mode, including ULTRA.
            if (wasForeground && !foreground) {
                lastAppForeground = false
                lastNotifyTime = System.currentTimeMillis()
                if (LogManager.verboseEnabled) {
                    LogManager.v(
                        "PedometerService",
                        "notifyNotification BG_ENTER: mode=$modeName, steps=$todaySteps"
                    )
                }
                ArrayUtils.updateNotification(this, todaySteps, todayDuration)
                return
            }
            // The reverse switch also updates at once, so the first notification after returning
            // to the foreground is never throttled.
            if (!wasForeground && foreground) {
                lastAppForeground = true
                lastNotifyTime = System.currentTimeMillis()
                if (LogManager.verboseEnabled) {
                    LogManager.v("PedometerService", "notifyNotification FG_ENTER: steps=$todaySteps")
                }
                ArrayUtils.updateNotification(this, todaySteps, todayDuration)
                return
            }
            // No state change: remember the current state and fall through to the interval check.
            lastAppForeground = foreground
            // Interval stays 0 in the foreground or in NORMAL mode, so every call passes the check
            // below.
            var interval = 0L
            if (!foreground) {
                if (mode == 1) {
                    interval = 10000L
                } else if (mode == 2) {
                    if (LogManager.verboseEnabled) {
                        LogManager.v(
                            "PedometerService",
                            "notifyNotification SKIPPED: mode=$modeName, fg=$foreground, steps=$todaySteps"
                        )
                    }
                    return
                }
            }
            val now = System.currentTimeMillis()
            // Example for SAVING in the background: the last update at 100000 ms and now at 105000
            // ms give 5000 < 10000, so the call is throttled with wait=5000ms. At 110000 ms the
            // difference is 10000, which is not less than the interval, so the call updates.
            if (now - lastNotifyTime < interval) {
                if (LogManager.verboseEnabled) {
                    LogManager.v(
                        "PedometerService",
                        "notifyNotification THROTTLED: mode=$modeName, fg=$foreground, steps=$todaySteps, wait=" +
                            (interval - (now - lastNotifyTime)) + "ms"
                    )
                }
                return
            }
            lastNotifyTime = now
            if (LogManager.verboseEnabled) {
                LogManager.v(
                    "PedometerService",
                    "notifyNotification UPDATE: mode=$modeName, fg=$foreground, steps=$todaySteps"
                )
            }
        } else {
            if (LogManager.verboseEnabled) {
                LogManager.v("PedometerService", "notifyNotification FORCE: steps=$todaySteps")
            }
        }
        // Reached after passing the throttle or when force is set; early returns above skip it.
        ArrayUtils.updateNotification(this, todaySteps, todayDuration)
    }

    override fun onCreate() {
        super.onCreate()

        // Show the notification first, before any other initialization.
        try {
            // If showing the notification here throws, two fallbacks below try to enter the
            // foreground by other means.
            ArrayUtils.updateNotification(this, 0, 0L)
            // The timeout flag is cleared only before API 34 or when the notifier's type is
            // health. With other types on API 34+, a recorded shortService timeout keeps blocking
            // onStartCommand.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                ForegroundNotifier.foregroundType == ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
            ) {
                timedOut = false
            }
        } catch (t: Throwable) {
            LogManager.e(
                "PedometerService",
                "sendStepChangeNotification failed in onCreate",
                t
            )
            // Fallback: start foreground directly through the notifier. The nested try keeps
            // the rest of onCreate running even if this one fails.
            try {
                val emergencyNotifier = notificationLazy.value
                // The channel is picked first so the emergency notification does not land on a
                // blocked channel.
                emergencyNotifier.channelId = pickChannelId()
                emergencyNotifier.emergencyStartForeground(this)
            } catch (t2: Throwable) {
                LogManager.e(
                    "PedometerService",
                    "emergency startForeground also failed",
                    t2
                )
                // Last resort: build the notification directly without ForegroundNotifier.
                try {
                    val channelId = pickChannelId()
                    val manualBuilder = NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Step Counter")
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                    val notification = manualBuilder.build()
                    // On API 34+ the compat helper is tried first, and plain startForeground with
                    // id 7837 is used if it throws.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            ForegroundNotifier.startForegroundCompat(this, notification)
                        } catch (_: Throwable) {
                            startForeground(7837, notification)
                        }
                    } else {
                        startForeground(7837, notification)
                    }
                    LogManager.d(
                        "PedometerService",
                        "lastResortStartForeground succeeded"
                    )
                } catch (t3: Throwable) {
                    LogManager.e(
                        "PedometerService",
                        "lastResortStartForeground failed — nothing more we can do",
                        t3
                    )
                }
            }
        }
        // Created only after the notification attempts, so the registry exists before
        // onStartCommand sends ON_START.
        lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
        isRunning.set(true)
        // Seeding from preferences covers any broadcasts sent before the receiver below is
        // registered.
        val prefs = getSharedPreferences("stepcounter_prefs", MODE_PRIVATE)
        powerMode = prefs.getInt("powerMode", 0)
        appForeground = prefs.getBoolean("appForeground", false)

        val filter = IntentFilter().apply {
            addAction("com.hs.steps.pedometer.broadcast.POWER_MODE")
            addAction("com.hs.steps.pedometer.broadcast.APP_FOREGROUND")
        }
        // On API 33+ the flag is required and keeps other apps' broadcasts from reaching the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                crossProcessReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(crossProcessReceiver, filter)
        }

        // Startup work runs on the IO scope.
        scope.launch { InitialStepSyncCoroutine(this@PedometerService).execute() }
    }

    /**
     * Every bind gets the same Binder instance; binding does not start counting.
     */
    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Per-start entry point. Every intent, `START` or otherwise, launches the start command
     * work with the intent's command id.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a shortService timeout the service stops itself and is not restarted.
        if (timedOut) {
            LogManager.d(
                "PedometerService",
                "onStartCommand: shortService timed out previously, returning NOT_STICKY"
            )
            // The timed-out state ends this start immediately, and NOT_STICKY keeps the system
            // from recreating the service.
            stopSelf()
            return START_NOT_STICKY
        }
        // Sent on every start; after the first one the registry already sits at STARTED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val timestamp = System.currentTimeMillis()
        val prefs = getSharedPreferences("pedometer_service", MODE_PRIVATE)
        // A missing timestamp reads as 0, which is never the same day as now, so the first start
        // always sends the ping.
        val lastPing = prefs.getLong("ping_time", 0L)
        val isSameDay = TimeUtils.isSameDay(lastPing, timestamp)
        if (!isSameDay) {
            // Report the service ping at most once per day.
            EventTracker.trackCustomEvent("service_ping", emptyMap())
            val editor = prefs.edit()
            editor.putLong("ping_time", timestamp)
            editor.apply()
        }
        // A sticky restart may deliver a null intent, in which case no start-command work is
        // launched.
        if (intent != null) {
            LogManager.d("PedometerService", "handleCommand->${intent.action}")
            // Both branches are identical, so the action does not change what runs; commandId may
            // be null.
            when (intent.action) {
                "com.hs.steps.pedometer.action.START" -> {
                    val commandId = intent.getStringExtra("extra_command_id")
                    scope.launch { StartCommandCoroutine(this@PedometerService, commandId).execute() }
                }
                else -> {
                    val commandId = intent.getStringExtra("extra_command_id")
                    scope.launch { StartCommandCoroutine(this@PedometerService, commandId).execute() }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Called when the user swipes the app away from recents. Sets auto_start = true so the
     * pedometer is started again automatically.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Only records the preference; the service itself keeps running after the task is removed.
        val editor = getSharedPreferences("perm_prefs", MODE_PRIVATE).edit()
        editor.putBoolean("auto_start", true)
        editor.apply()
    }

    override fun onDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED

        // Later status broadcasts from still-running work report not running and paused.
        isRunning.set(false)
        isPaused.set(true)

        // Unregister the cross-process receiver.
        unregisterReceiverSafely(crossProcessReceiver)

        EventTracker.trackCustomEvent("service_stop", emptyMap())

        // Stop the foreground notification.
        LogManager.d("PedometerNotification", "stopNotification")
        // Reading value here builds the notifier if it was never used.
        val notifier = notificationLazy.value
        LogManager.d("PedometerNotification", "notifyNotificationStopped")
        // Passing true removes the notification along with the foreground state.
        @Suppress("DEPRECATION")
        stopForeground(true)
        notifier.channelCreated.set(true)

        super.onDestroy()

        // Stop the local sensor counter if it is still listening.
        val counterImpl: HybridStepCounter = counterLazy.value
        // There is nothing to stop when no local strategy exists.
        val strategy = counterImpl.localCounter
        // Comparing with false lets a null listening value through as well as true.
        if (strategy != null && strategy.isListening.value != false) {
            try {
                strategy.sensorManager.unregisterListener(strategy)

                try {
                    val wakeLock = strategy.wakeLock
                    // Releasing only a held lock avoids the under-locked exception that
                    // PowerManager raises on over-release.
                    if (wakeLock != null && wakeLock.isHeld) {
                        strategy.wakeLock?.release()
                    }
                } catch (e: Exception) {
                    LogManager.e(
                        "LocalSensorCounter",
                        "Error releasing wake lock",
                        e
                    )
                }

                // The strategy's state is reset so a later start begins with zero active time and
                // a sensor time of -1.
                strategy.isListening.value = false
                strategy.isPaused.value = false
                strategy.activeMillis.set(0L)
                strategy.lastSensorTime.set(-1L)

                LogManager.d("LocalSensorCounter", "Stopped counting")
            } catch (e: Exception) {
                LogManager.e(
                    "LocalSensorCounter",
                    "Error stopping counting",
                    e
                )
            }
        }

        // Remove the counter's date receiver and content observers.
        with(counterImpl) {
            // The date receiver is removed only if registered, and the flag is cleared so repeated
            // teardown does not unregister twice.
            if (started) {
                service.unregisterReceiverSafely(dateChangedReceiver)
                started = false
            }
            // The content observers are unregistered whether or not the counter was started.
            service.contentResolver.unregisterContentObserver(taskObserver)
            service.contentResolver.unregisterContentObserver(dataObserver)
        }
        // This cancels the initial-sync and start-command coroutines still running on the service
        // scope.
        scope.cancel()

        LogManager.d("PedometerService", "Service destroyed")
    }
}
