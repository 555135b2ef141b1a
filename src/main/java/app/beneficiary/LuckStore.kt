/*
 * Tracks a daily luck counter in the luck_prefs preferences. The counter refills to its maximum on
 * the first read of each day, with the day computed in a fixed time zone.
 */
package app.beneficiary

import android.content.Context
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object LuckStore {

    /**
     * The day rolls over at midnight in this zone, whatever the device's own time zone is.
     */
    val phoenixZone = TimeZone.getTimeZone("America/Phoenix")

    // ── Main Luck ─────────────────────────────────────────

    fun getLuckValue(context: FragmentActivity): Int {
        val prefs = context.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE)
        val today = getTodayDate()
        val lastResetDate = prefs.getString("luck_reset_date", "") ?: ""
        // The maximum defaults to 50 when luck_max was never stored.
        val maxLuck = context.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE).getInt("luck_max", 50)
        // A stored date other than today, including the empty default, refills luck to the
        // maximum, clears crit_used and records today as the reset date.
        return if (lastResetDate != today) {
            // New day: reset luck
            prefs.edit()
                .putInt("luck_value", maxLuck)
                .putInt("crit_used", 0)
                .putString("luck_reset_date", today)
                .apply()
            maxLuck
        } else {
            prefs.getInt("luck_value", maxLuck)
        }
    }

    fun consumeLuck(context: FragmentActivity) {
        // Reading through getLuckValue applies any pending daily reset before the decrement, so
        // the first use on a new day starts from the maximum.
        val current = getLuckValue(context)
        // Luck never goes below zero: at 1 a call leaves 0, and every later call that day changes
        // nothing.
        if (current <= 0) return
        context.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE)
            .edit()
            .putInt("luck_value", current - 1)
            .apply()
    }

    /**
     * Returns today as yyyy-MM-dd, the same format as the stored reset date it is compared with.
     */
    fun getTodayDate(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sdf.timeZone = phoenixZone
        return sdf.format(Date())
    }
}
