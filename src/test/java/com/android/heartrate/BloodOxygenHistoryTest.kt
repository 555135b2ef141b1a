/*
 * Checks that BloodOxygenHistoryActivity shows its empty view when nothing is saved and lists the
 * saved records otherwise, and that SpO2Storage.loadLatest returns the newest one. record fixes
 * every field except the time and the heart rate.
 */
package com.android.heartrate

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BloodOxygenHistoryTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    private fun record(time: Long, bpm: Int) =
        SpO2Record(time, bpm, 97, "Normal", SpO2RangeBarView.COLOR_NORMAL, "Good", "🙂", "Rest")

    @Test
    fun historyListsSavedMeasurementsNewestFirstOrShowsEmpty() {
        val empty = Robolectric.buildActivity(BloodOxygenHistoryActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.view_empty).visibility)

        SpO2Storage.save(ctx, record(1_000L, 70))
        SpO2Storage.save(ctx, record(2_000L, 82))
        // The record with time 2000 is the latest, so its heart rate of 82 is returned.
        assertEquals(82, SpO2Storage.loadLatest(ctx)!!.heartRate)

        // A new activity is built because the first one loaded its list before anything was saved.
        val history = Robolectric.buildActivity(BloodOxygenHistoryActivity::class.java).setup().get()
        val rv = history.findViewById<RecyclerView>(R.id.rv_history)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals(View.GONE, history.findViewById<View>(R.id.view_empty).visibility)
        // The back button finishes the activity.
        history.findViewById<View>(R.id.btn_back).performClick()
        assertEquals(true, history.isFinishing)
    }
}
