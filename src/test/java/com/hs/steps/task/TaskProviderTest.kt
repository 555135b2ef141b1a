/*
 * Checks the task content provider. Inserting a coin-timer task row and claiming it through the
 * deleteCoin path each notify their own observer URI, and the claim is visible to a later query. A
 * path ending in a single task id is refused. The observer gathers changed URIs in a synchronized
 * set, because the app's start-up may add rows and notifications from other threads at the same
 * time.
 */
package com.hs.steps.task

import android.content.ContentValues
import android.database.ContentObserver
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaskProviderTest {
    private val base = "content://com.dalvetix.carbon.tracker.reward.task.provider"
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    @Test
    fun coinTaskRowsNotifyTheTaskObserversOnAddAndClaim() {
        // The app's own start-up adds its coin timers beside this row, on its own threads.
        val notified = java.util.Collections.synchronizedSet(mutableSetOf<Uri>())
        // The null handler makes onChange run on the notifying thread instead of being posted to a
        // looper. uri!! fails if a notification arrives without a URI.
        val observer = object : ContentObserver(null) { override fun onChange(selfChange: Boolean, uri: Uri?) { notified += uri!! } }
        // notifyForDescendants is false, so only changes on exactly these two URIs are recorded.
        listOf(TaskProvider.ADD_COIN_URI, TaskProvider.DELETE_URI).forEach { resolver.registerContentObserver(it, false, observer) }
        resolver.insert(Uri.parse("$base/user_tasks"), ContentValues().apply {
            // task_id coin_timer_test is the key that both the update and the query below select
            // by.
            put("user_id", ""); put("task_id", "coin_timer_test"); put("title", "coin1"); put("description", "coin1")
            put("type", "COIN_TIMER"); put("category", "COIN"); put("target", 1f); put("status", "ACTIVE")
            put("start_date", "2026-03-10"); put("base_reward_min", 0); put("base_reward_max", 0); put("icon", 0)
        })
        // The update goes through the deleteCoin path but only sets status to CLAIMED. The row
        // remains and is read back below.
        val claimed = resolver.update(Uri.parse("$base/user_tasks/deleteCoin"),
            ContentValues().apply { put("status", "CLAIMED") }, "task_id = ?", arrayOf("coin_timer_test"))

        // Exactly one row matches the task_id, so the update count must be 1.
        assertEquals(1, claimed)
        assertTrue(notified.containsAll(listOf(TaskProvider.ADD_COIN_URI, TaskProvider.DELETE_URI)))
        resolver.query(Uri.parse("$base/user_tasks"), null, "task_id = ?", arrayOf("coin_timer_test"), null)!!.use {
            it.moveToFirst()
            assertEquals("CLAIMED", it.getString(it.getColumnIndexOrThrow("status")))
        }
    }

    /**
     * A query on a path ending in a task id must throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aSingleTaskPathIsRefused() {
        resolver.query(Uri.parse("$base/user_tasks/7"), null, null, null, null)
    }
}
