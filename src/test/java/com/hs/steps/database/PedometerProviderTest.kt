/*
 * Exercises the step-record content provider through the app's content resolver, running under
 * Robolectric. Rows go in through the step path, and totals for one date come back from the daily
 * and hourly paths. The record helper fills every column a row carries. The tests check three
 * things: rows of the same hour are summed, the daily path sums all hours, and an insert on a
 * read-only path throws.
 */
package com.hs.steps.database

import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PedometerProviderTest {
    private val base = "content://com.dalvetix.carbon.tracker.reward.provider/step_records"
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Only steps, duration, date and hour vary between calls. The timestamp is the current time,
     * and the week, weekday, month and year columns are fixed.
     */
    private fun record(date: String, hour: Int, steps: Int, duration: Long) = ContentValues().apply {
        put("timestamp", System.currentTimeMillis()); put("steps", steps); put("duration", duration)
        put("date", date); put("hour", hour); put("week", 11); put("weekday", 3); put("month", 3); put("year", 2026)
    }

    @Test
    fun stepsOfOneHourAddUpAndShowInDailyAndHourlyTotals() {
        resolver.insert(Uri.parse("$base/step"), record("2026-03-10", 9, 120, 60_000))
        resolver.insert(Uri.parse("$base/step"), record("2026-03-10", 9, 30, 15_000))
        resolver.insert(Uri.parse("$base/step"), record("2026-03-10", 14, 50, 20_000))

        // The daily row sums all three inserts: 120 + 30 + 50 = 200 steps and 60,000 + 15,000 +
        // 20,000 = 95,000 ms.
        resolver.query(Uri.parse("$base/daily/2026-03-10"), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(200, it.getInt(it.getColumnIndexOrThrow("total_steps")))
            assertEquals(95_000L, it.getLong(it.getColumnIndexOrThrow("total_duration")))
        }
        // There is one row per distinct hour, so two rows. They are read by position, with the
        // hour in column 0 and the step sum in column 1. The first row is hour 9 with 120 + 30 =
        // 150 steps.
        resolver.query(Uri.parse("$base/hourly/2026-03-10"), null, null, null, null)!!.use {
            assertEquals(2, it.count)
            it.moveToFirst()
            assertEquals(9, it.getInt(0)); assertEquals(150, it.getInt(1))
        }
    }

    /**
     * The daily path only answers queries, so the test passes only if inserting there throws
     * IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun insertOnAnUnknownPathIsRefused() {
        resolver.insert(Uri.parse("$base/daily/2026-03-10"), record("2026-03-10", 9, 1, 1))
    }
}
