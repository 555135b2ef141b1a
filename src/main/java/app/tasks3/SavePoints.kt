/*
 * Stores a new balance for the current user and keeps total earned in step with it. Gains over the
 * stored balance add to the total, while drops leave it unchanged. A missing row is created with
 * its total equal to the balance. The resulting total goes to TaskManager's counter and LiveData.
 */
package app.tasks3

import android.content.ContentValues
import android.net.Uri
import app.analytics.EventTracker

fun savePoints(balance:Int){
    val s = TaskManager
    val uri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
    val baseUri = Uri.withAppendedPath(uri, "user_points")
    val where = "user_id = ?"
    val args = arrayOf(s.userId)
    val cursor = s.contentResolver.query(baseUri, null, where, args, null)
    // A null cursor ends the call with nothing written or published.
    if (cursor == null) return
    cursor.use {
        if (it.moveToFirst()) {
            val oldBalance = it.getInt(it.getColumnIndexOrThrow("balance"))
            val oldTotalEarned = it.getInt(it.getColumnIndexOrThrow("total_earned"))
            val earned = balance - oldBalance
            // Stored 500 and new 650 gives earned 150, so the total grows by 150. New 400 gives
            // earned -100, and the total stays the same.
            val newTotalEarned = if (earned > 0) oldTotalEarned + earned else oldTotalEarned
            val cv = ContentValues().apply {
                put("balance", balance)
                if (earned > 0) put("total_earned", newTotalEarned)
                put("last_updated", System.currentTimeMillis())
            }
            s.contentResolver.update(baseUri, cv, where, args)
                // Fires only on the save whose total crosses from below 8000 to 8000 or more.
                if (oldTotalEarned < 8000 && newTotalEarned >= 8000) {
                    EventTracker.trackFunnelStep("walk_withdrawal_8000", "Walk_withdrawal_8000", emptyMap())
                }
                s.totalEarned.set(newTotalEarned)
                s.completeLive.postValue(newTotalEarned)
        } else {
            val cv = ContentValues().apply {
                put("user_id", s.userId)
                put("balance", balance)
                put("total_earned", balance)
                put("last_updated", System.currentTimeMillis())
            }
            s.contentResolver.insert(baseUri, cv)
            s.totalEarned.set(balance)
            s.completeLive.postValue(balance)
        }
    }
}
