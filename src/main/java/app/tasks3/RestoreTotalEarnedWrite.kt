/*
 * Writes a restored total-earned value for the current user. An existing row has only total_earned
 * updated; otherwise a new row is inserted with balance 0. Failures are logged, not rethrown.
 */
package app.tasks3

import android.content.ContentValues
import android.net.Uri
import com.android.log.LogManager

fun restoreTotalEarnedWrite(restoredAmount:Int){
    val s = TaskManager
    try {
        val cr = s.contentResolver
        val baseUri = Uri.withAppendedPath(
            Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider"),
            "user_points"
        )
        val where = "user_id = ?"
        val args = arrayOf(s.userId)
        // Exists is true only when the query returns a cursor with at least one row.
        val exists = cr.query(baseUri, null, where, args, null)?.use { it.moveToFirst() } ?: false
        val cv = ContentValues().apply {
            put("total_earned", restoredAmount)
        }
        if (exists) {
            cr.update(baseUri, cv, where, args)
        } else {
            cv.put("user_id", s.userId)
            cv.put("balance", 0)
            cr.insert(baseUri, cv)
        }
    } catch (e: Exception) {
        LogManager.e("TaskManager", "restoreTotalEarned DB write failed: ${e.message}")
    }
}
