/*
 * Tracks a timed auto-walk session and a countdown that grants a free session. All state is kept
 * in SharedPreferences named by the config, so it survives restarts. init must run first, because
 * nearly every method reaches the lateinit config through sp or a config getter. A purchase or
 * free activation stores a start time, duration and speed; remaining time is wall-clock elapsed
 * time minus finished and open pauses. Lifecycle hooks pause the timer in background and resume it
 * in foreground when a slot is free; an expired session is cleared, which restarts the countdown.
 * Daily step totals are stored next to this state, keyed by local date.
 */
package com.dallavik.automove

import app.analytics.EventTracker
import purchase.PurchaseResult
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.android.log.LogManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

object AutoMoveManager {

    private const val TAG = "AutoMove"
    private const val KEY_PURCHASED = "auto_move_purchased"
    private const val KEY_PURCHASE_TIME = "auto_move_purchase_time_ms"
    private const val KEY_PURCHASED_DURATION_MS = "auto_move_purchased_duration"
    private const val KEY_PURCHASED_STEPS_PER_SEC = "auto_move_purchased_steps_sec"
    private const val KEY_PAUSED_DURATION_MS = "auto_move_paused_duration"
    private const val KEY_PAUSE_START_TIME = "auto_move_pause_start_time"
    private const val KEY_STEPS_TODAY = "auto_move_steps_today"
    private const val KEY_STEPS_DATE = "auto_move_steps_date"
    private const val KEY_WAIT_FREE_START = "auto_move_wait_free_start_ms"

    /**
     * Set by init; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var config: AutoMoveConfig
    /**
     * Serializes the read-modify-write of the pause keys in pauseTimer and resumeTimer; no other
     * method takes this lock.
     */
    private val pauseLock = Any()
    /**
     * Produces the date string that getTodaySteps compares, so the step total resets at midnight
     * in the default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // =========================================================================
    // PUBLIC API
    // =========================================================================

    fun init(context: Context, config: AutoMoveConfig) {
        AutoMoveManager.config = config
        // Auto-initialize wait-free countdown when the manager is initialized
        initializeWaitFree(context)
    }

    /**
     * Writes a start time only when none is stored. An existing start is kept even after it has
     * elapsed, so calling this on every foreground does not restart the countdown.
     */
    fun initializeWaitFree(context: Context) {
        // Start the wait-free countdown timer if not already started and not in active auto-walk
        if (isActive(context)) {
            LogManager.d(TAG, "initializeWaitFree: skipped (still active)")
            return
        }
        val startMs = sp(context).getLong(KEY_WAIT_FREE_START, 0L)
        if (startMs <= 0) {
            val now = System.currentTimeMillis()
            sp(context).edit { putLong(KEY_WAIT_FREE_START, now) }
            LogManager.d(TAG, "initializeWaitFree: started wait-free countdown, startTime=$now, duration=${waitFreeDurationMs}ms")
        } else {
            val elapsed = System.currentTimeMillis() - startMs
            LogManager.d(TAG, "initializeWaitFree: already started, startTime=$startMs, elapsed=${elapsed}ms, duration=${waitFreeDurationMs}ms, ready=${elapsed >= waitFreeDurationMs}")
        }
    }

    /**
     * The three flags are exclusive: active wins, then ready, then waiting. Example: not active,
     * countdown of 60 s started 20 s ago gives ready=false, waiting=true,
     * waitFreeRemainingSeconds=40.
     */
    fun getState(context: Context): AutoMoveState {
        val active = isActive(context)
        val wfReady = !active && isWaitFreeReady(context)
        val wfWaiting = !active && !wfReady && isWaitingFree(context)
        return AutoMoveState(
            isActive = active,
            remainingSeconds = if (active) getRemainingSeconds(context) else 0L,
            isWaitingFree = wfWaiting,
            waitFreeRemainingSeconds = if (wfWaiting) getWaitFreeRemainingMs(context) / 1000 else 0L,
            isWaitFreeReady = wfReady
        )
    }

    fun isActive(context: Context): Boolean {
        val purchased = sp(context).getBoolean(KEY_PURCHASED, false)
        if (!purchased) return false
        // A purchased flag without a stored purchase time makes getRemainingMs return 0, so that
        // case counts as inactive.
        return getRemainingMs(context) > 0L
    }

    /**
     * Example: duration 600000, purchase 400000 ms ago, 100000 ms of finished pauses, a pause open
     * for 50000 ms: active time is 250000, so 350000 remains.
     */
    fun getRemainingMs(context: Context): Long {
        val prefs = sp(context)
        val purchaseTime = prefs.getLong(KEY_PURCHASE_TIME, 0L)
        if (purchaseTime <= 0) return 0L

        val durationMs = prefs.getLong(KEY_PURCHASED_DURATION_MS, 0L)
        // A stored duration of 0 or less falls back to the current config value.
        val effectiveDuration = if (durationMs > 0) durationMs else config.durationMs().toLong()

        val totalPaused = prefs.getLong(KEY_PAUSED_DURATION_MS, 0L)
        // An open pause is counted up to now, so the remaining time stays frozen while paused
        // without any writes.
        val sessionPause = prefs.getLong(KEY_PAUSE_START_TIME, 0L).let {
            if (it > 0L) System.currentTimeMillis() - it else 0L
        }

        // The clamps keep the result non-negative if the clock is now earlier than the stored
        // times.
        val elapsed = max(0L, System.currentTimeMillis() - purchaseTime)
        val activeElapsed = max(0L, elapsed - (totalPaused + sessionPause))
        return max(0L, effectiveDuration - activeElapsed)
    }

    fun getRemainingSeconds(context: Context): Long = getRemainingMs(context) / 1000

    /**
     * Ignores whether a session is active; getState applies that check itself.
     */
    fun isWaitingFree(context: Context): Boolean {
        val startMs = sp(context).getLong(KEY_WAIT_FREE_START, 0L)
        val remaining = if (startMs > 0) getWaitFreeRemainingMs(context) else 0L
        return startMs > 0 && remaining > 0
    }

    fun getWaitFreeRemainingMs(context: Context): Long {
        val startMs = sp(context).getLong(KEY_WAIT_FREE_START, 0L)
        if (startMs <= 0) return 0L
        val elapsed = max(0L, System.currentTimeMillis() - startMs)
        return max(0L, waitFreeDurationMs - elapsed)
    }

    fun isWaitFreeReady(context: Context): Boolean {
        val startMs = sp(context).getLong(KEY_WAIT_FREE_START, 0L)
        if (startMs <= 0) return false
        // If the clock moved back before the start, elapsed is negative and the countdown is not
        // ready.
        val elapsedMs = System.currentTimeMillis() - startMs
        val durationMs = waitFreeDurationMs
        val isReady = elapsedMs >= durationMs
        return isReady && !isActive(context)
    }

    /**
     * Refuses while a session is active or the countdown is running. An elapsed (ready) countdown
     * is overwritten, so it starts over.
     */
    fun startWaitFree(context: Context): Boolean {
        if (isActive(context) || isWaitingFree(context)) return false
        sp(context).edit { putLong(KEY_WAIT_FREE_START, System.currentTimeMillis()) }
        LogManager.d(TAG, "startWaitFree: started, duration=${waitFreeDurationMs}ms")
        return true
    }

    /**
     * Returns false when no countdown is stored or time remains on it. Otherwise it removes the
     * countdown and starts a free session from the current config; an active session is not
     * checked here.
     */
    fun checkAndActivateWaitFree(context: Context): Boolean {
        val startMs = sp(context).getLong(KEY_WAIT_FREE_START, 0L)
        val remaining = getWaitFreeRemainingMs(context)
        LogManager.d(TAG, "checkAndActivateWaitFree: start=$startMs, remainingMs=$remaining")
        if (startMs <= 0) return false
        if (remaining > 0) return false
        clearWaitFree(context)
        activateFree(context)
        LogManager.d(TAG, "checkAndActivateWaitFree: activated for free, clearing wait-free")
        return true
    }

    fun purchase(context: Context): PurchaseResult {
        if (isActive(context)) {
            if (LogManager.verboseEnabled) {
                LogManager.v(TAG, "purchase: ALREADY_ACTIVE")
            }
            return PurchaseResult.ALREADY_ACTIVE
        }
        // Compares the balance with the cost only; both are read fresh from config on each call.
        val balance = config.balanceProvider().toInt()
        if (balance < PURCHASE_COST) {
            if (LogManager.verboseEnabled) {
                LogManager.v(TAG, "purchase: INSUFFICIENT_BALANCE (balance=$balance, cost=$PURCHASE_COST)")
            }
            return PurchaseResult.INSUFFICIENT_BALANCE
        }
        // Duration and speed are stored with the session, so later config changes do not alter a
        // running session.
        val dur = config.durationMs().toLong()
        val sps = config.stepsPerSecond().toInt()
        clearWaitFree(context)
        sp(context).edit {
            putBoolean(KEY_PURCHASED, true)
            putLong(KEY_PURCHASE_TIME, System.currentTimeMillis())
            putLong(KEY_PURCHASED_DURATION_MS, dur)
            putInt(KEY_PURCHASED_STEPS_PER_SEC, sps)
            // Dropping the pause keys keeps pauses from an earlier session out of the new
            // remaining time.
            remove(KEY_PAUSED_DURATION_MS)
            remove(KEY_PAUSE_START_TIME)
        }
        LogManager.d(TAG, "purchase: SUCCESS (cost=$PURCHASE_COST, duration=${dur}ms, speed=${sps}steps/s)")
        return PurchaseResult.SUCCESS
    }

    /**
     * Does nothing when no session is purchased or a pause is already open. Repeated background
     * calls therefore keep the earliest pause start.
     */
    fun pauseTimer(context: Context) {
        synchronized(pauseLock) {
            if (!sp(context).getBoolean(KEY_PURCHASED, false)) return
            val prefs = sp(context)
            val pauseStart = prefs.getLong(KEY_PAUSE_START_TIME, 0L)
            if (pauseStart > 0L) return
            prefs.edit { putLong(KEY_PAUSE_START_TIME, System.currentTimeMillis()) }
        }
    }

    /**
     * Adds the open pause to the total and sets its start to 0, which isPaused and getRemainingMs
     * read as not paused. Example: 2000 ms total plus a pause begun 3000 ms ago gives 5000 ms.
     */
    fun resumeTimer(context: Context) {
        synchronized(pauseLock) {
            val prefs = sp(context)
            val pauseStart = prefs.getLong(KEY_PAUSE_START_TIME, 0L)
            if (pauseStart <= 0L) return
            val paused = prefs.getLong(KEY_PAUSED_DURATION_MS, 0L)
            val sessionEnd = System.currentTimeMillis() - pauseStart
            prefs.edit {
                putLong(KEY_PAUSED_DURATION_MS, paused + sessionEnd)
                putLong(KEY_PAUSE_START_TIME, 0L)
            }
            LogManager.d(TAG, "resumeTimer: resumed (thisPause=${sessionEnd}ms, totalPaused=${paused + sessionEnd}ms)")
        }
    }

    fun onAppBackground(context: Context) {
        if (!sp(context).getBoolean(KEY_PURCHASED, false)) return
        val remaining = getRemainingMs(context)
        // An expired session is cleared here rather than paused, which also starts the free
        // countdown at this moment.
        if (remaining <= 0L) {
            LogManager.d(TAG, "onAppBackground: expired, clearing purchase")
            clearPurchase(context)
        } else {
            LogManager.d(TAG, "onAppBackground: pausing timer, remaining=${remaining}ms")
            pauseTimer(context)
        }
    }

    /**
     * Resume runs before the expiry check, so time counted up to now is used. If slots are full,
     * the session stays paused and its remaining time stays frozen.
     */
    fun onAppForeground(context: Context) {
        if (sp(context).getBoolean(KEY_PURCHASED, false)) {
            if (config.slotAvailable()) {
                LogManager.d(TAG, "onAppForeground: resuming timer (slots available)")
                resumeTimer(context)
            } else {
                LogManager.d(TAG, "onAppForeground: slots full, keeping paused")
            }
            if (getRemainingMs(context) <= 0L) {
                LogManager.d(TAG, "onAppForeground: expired, clearing purchase")
                // clearPurchase has already stored a new countdown start, so the
                // initializeWaitFree call below only logs it.
                clearPurchase(context)
                // After auto-walk ends, start wait-free countdown
                initializeWaitFree(context)
            }
        } else {
            // On foreground, check if wait-free countdown should start
            initializeWaitFree(context)
        }
    }

    /**
     * When the stored date is not today, getTodaySteps returns 0, so the first add of a day
     * replaces yesterday's total with delta.
     */
    fun addSteps(context: Context, delta: Int): Int {
        val prefs = sp(context)
        val today = dateFormat.format(Date())
        val newTotal = getTodaySteps(context) + delta
        prefs.edit {
            putInt(KEY_STEPS_TODAY, newTotal)
            putString(KEY_STEPS_DATE, today)
        }
        if (LogManager.verboseEnabled) {
            LogManager.v(TAG, "addSteps: +$delta, todayTotal=$newTotal")
        }
        return newTotal
    }

    fun getTodaySteps(context: Context): Int {
        val prefs = sp(context)
        val savedDate = prefs.getString(KEY_STEPS_DATE, null)
        // A missing date (null) never matches, so the total reads as 0.
        if (savedDate != dateFormat.format(Date())) return 0
        return prefs.getInt(KEY_STEPS_TODAY, 0)
    }

    /**
     * Uses the speed saved at activation; with none saved (0), it falls back to the current
     * config.
     */
    fun getStepsPerSecond(context: Context): Int {
        val saved = sp(context).getInt(KEY_PURCHASED_STEPS_PER_SEC, 0)
        return if (saved > 0) saved else config.stepsPerSecond().toInt()
    }

    fun isPaused(context: Context): Boolean = sp(context).getLong(KEY_PAUSE_START_TIME, 0L) > 0L

    /**
     * Read live from config each time, not the duration stored with the running session.
     */
    val DURATION_MS: Long get() = config.durationMs().toLong()
    val PURCHASE_COST: Int get() = config.purchaseCost().toInt()

    // =========================================================================
    // INTERNAL HELPERS
    // =========================================================================

    private val waitFreeDurationMs: Long get() = config.waitFreeDurationMs().toLong()

    /**
     * Writes the same session keys as a successful purchase but skips the balance check.
     */
    private fun activateFree(context: Context) {
        val dur = config.durationMs().toLong()
        val sps = config.stepsPerSecond().toInt()
        val now = System.currentTimeMillis()
        sp(context).edit {
            putBoolean(KEY_PURCHASED, true)
            putLong(KEY_PURCHASE_TIME, now)
            putLong(KEY_PURCHASED_DURATION_MS, dur)
            putInt(KEY_PURCHASED_STEPS_PER_SEC, sps)
            remove(KEY_PAUSED_DURATION_MS)
            remove(KEY_PAUSE_START_TIME)
        }
        LogManager.d(TAG, "activateFree: purchaseTime=$now, duration=${dur}ms, speed=${sps}steps/s")
    }

    /**
     * Sets the flag to false rather than removing it, and sends an expiry analytics event. It also
     * stamps the countdown start with the current time, so the free countdown begins at expiry.
     */
    private fun clearPurchase(context: Context) {
        LogManager.d(TAG, "clearPurchase: resetting all Auto-Walk SP keys, auto-starting wait-free")
        EventTracker.trackSimpleEvent("auto_move_expired")
        sp(context).edit {
            putBoolean(KEY_PURCHASED, false)
            remove(KEY_PURCHASE_TIME)
            remove(KEY_PURCHASED_DURATION_MS)
            remove(KEY_PURCHASED_STEPS_PER_SEC)
            remove(KEY_PAUSED_DURATION_MS)
            remove(KEY_PAUSE_START_TIME)
            putLong(KEY_WAIT_FREE_START, System.currentTimeMillis())
        }
    }

    /**
     * Afterwards isWaitingFree and isWaitFreeReady both return false until a new start is stored.
     */
    private fun clearWaitFree(context: Context) {
        LogManager.d(TAG, "clearWaitFree: removing KEY_WAIT_FREE_START")
        sp(context).edit { remove(KEY_WAIT_FREE_START) }
    }

    /**
     * The preferences file is named by config, so init must have run.
     */
    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(config.spName, Context.MODE_PRIVATE)
}
