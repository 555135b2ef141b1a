/*
 * Serves a SQLite table of per-date, per-hour step, duration and water rows through a content
 * provider, and opens the database on demand through StepDatabaseHelper. The static matcher turns
 * a URI path into a code, and query maps each code to a fixed SQL aggregation, binding the path
 * segments after the second as arguments. insert runs inside a transaction: it adds incoming
 * amounts to an existing row for the same date and hour, or otherwise inserts a new row. Cursors
 * returned by query register for change notifications on their request URI, and the write methods
 * send notifications when they write.
 */
package com.hs.steps.database

import app.db.StepDatabaseHelper
import com.android.core.TimeUtils
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.util.Log

class PedometerProvider : ContentProvider() {

    /**
     * The matcher and codes are static, so every instance of the provider shares one routing
     * table, filled once by the init block below.
     */
    companion object {
        private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        /**
         * Codes only need to be distinct; query, insert, update and delete branch on them, so two
         * equal values would send both paths to the first matching branch.
         */
        private const val STEP_MATCH_CODE = 100
        private const val WATER_MATCH_CODE = 101
        private const val DAILY_RECORD_CODE = 200
        private const val DAILY_WATER_RECORD_CODE = 201
        private const val ISO_WEEK_RECORD_CODE = 203
        private const val ManthlyDateCode = 204
        private const val TODAY_HOUR_RECORD_CODE = 202
        private const val RANGE_RECORD_CODE = 300
        private const val RANGE_WATER_RECORD_CODE = 301
        private const val RANGE_STEP_RECORD_CODE = 302
        private const val OLDEST_RECORD_CODE = 500
        private const val HOUR_RECORD_CODE = 600

        /**
         * The authority here must match the one passed to each addURI call, or URIs built from it
         * will not match any route.
         */
        private val BASE_URI = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")

        private val CONTENT_URI = Uri.withAppendedPath(BASE_URI, "step_records")
        /**
         * Exposed as a plain static field for Java callers; its path is not registered in the
         * matcher, so it is used only as a notification channel by delete, not for routing.
         */
        @JvmField
        val deleteUri: Uri = CONTENT_URI.buildUpon().appendPath("delete").build()


        /**
         * Each "*" matches exactly one path segment, so for "step_records/range/A/B" pathSegments
         * is [step_records, range, A, B] and the handlers read A at index 2 and B at index 3; a
         * path with a missing or extra segment gets NO_MATCH.
         */
        init {
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/step", STEP_MATCH_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/water", WATER_MATCH_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/hourly/*", TODAY_HOUR_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/weekly/*/*", ISO_WEEK_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/monthly/*/*", ManthlyDateCode)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/range/*/*", RANGE_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/rangewater/*/*", RANGE_WATER_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/rangestep/*/*", RANGE_STEP_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/oldest", OLDEST_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/hour/*/*", HOUR_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/daily/*", DAILY_RECORD_CODE)
            uriMatcher.addURI("com.dalvetix.carbon.tracker.reward.provider", "step_records/dailywater/*", DAILY_WATER_RECORD_CODE)
        }
    }

    /**
     * Assigned in onCreate; every data method reads it, so a call before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbHelper: StepDatabaseHelper

    override fun onCreate(): Boolean {
        // Only builds the helper; the database file is opened later by readableDatabase or
        // writableDatabase in each call, so open errors surface there and not here.
        dbHelper = StepDatabaseHelper(context!!, "step_stats.db", null, 2, 0)
        return true
    }

    /**
     * Returns null when the database cannot be opened or a SQLite error occurs, and throws
     * IllegalArgumentException for an unmatched URI, because that exception is outside the
     * SQLiteException catch.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val db = try { dbHelper.readableDatabase } catch (e: SQLiteException) {
            Log.e("StepProvider", "query: failed to open database", e)
            return null
        }
        val queryResult = try {
            when (uriMatcher.match(uri)) {
                // Plain table read honouring the caller's projection and selection; with no
                // sortOrder the newest timestamp comes first.
                STEP_MATCH_CODE, WATER_MATCH_CODE-> {
                    db.query(
                        "step_records",
                        projection,
                        selection,
                        selectionArgs,
                        null, null,
                        sortOrder ?: "timestamp DESC"
                    )
                }
                TODAY_HOUR_RECORD_CODE -> {
                    // Returns one row per hour that has records on that date, summing steps and
                    // duration across any rows sharing that hour.
                    val date = uri.pathSegments[2]

                    db.rawQuery(
                        """
                    SELECT hour, SUM(steps) as steps, SUM(duration) as duration
                    FROM step_records
                    WHERE date = ?
                    GROUP BY hour
                    ORDER BY hour ASC
                    """.trimIndent(),
                        arrayOf(date)
                    )
                }
                ISO_WEEK_RECORD_CODE -> {
                    // toInt throws NumberFormatException on a non-numeric segment, and that
                    // exception is not caught below, so it reaches the caller.
                    val year = uri.pathSegments[2].toInt()
                    val weekOfYear = uri.pathSegments[3].toInt()
                    // The week's first and second bounds are formatted with TimeUtils.dateFormat
                    // so they can be bound against the date column, and BETWEEN includes both
                    // ends.
                    val weekDateRange = TimeUtils.getIsoWeekDateRange(year, weekOfYear)
                    val startDate = TimeUtils.dateFormat.format(weekDateRange.first)
                    val endDate = TimeUtils.dateFormat.format(weekDateRange.second)

                    db.rawQuery(
                        """
                    SELECT date, SUM(steps) as steps, SUM(duration) as duration
                    FROM step_records
                    WHERE date BETWEEN ? AND ?
                    GROUP BY date
                    ORDER BY date ASC
                    """.trimIndent(),
                        arrayOf(startDate, endDate)
                    )
                }

                // Filters on the year and month columns, not on date; converting with toInt and
                // back turns a segment such as "03" into the bound string "3".
                ManthlyDateCode -> {
                    val year = uri.pathSegments[2].toInt()
                    val month = uri.pathSegments[3].toInt()

                    db.rawQuery(
                        """
                    SELECT date, SUM(steps) as steps, SUM(duration) as duration
                    FROM step_records
                    WHERE year = ? AND month = ?
                    GROUP BY date
                    ORDER BY date ASC
                    """.trimIndent(),
                        arrayOf(year.toString(), month.toString())
                    )
                }
                // An aggregate without GROUP BY always yields exactly one row, so a date with no
                // records gives one row whose total_waters is NULL rather than an empty cursor.
                DAILY_WATER_RECORD_CODE -> {
                    val date = uri.pathSegments[2]

                    db.rawQuery(
                        """
                SELECT 
                    SUM(waters) as total_waters
                FROM step_records
                WHERE date = ?
                """.trimIndent(),
                        arrayOf(date)
                    )
                }
                // Same single-row behaviour as the water total: no records for the date means one
                // row with NULL total_steps and total_duration.
                DAILY_RECORD_CODE -> {
                    val date = uri.pathSegments[2]

                    db.rawQuery(
                        """
                        SELECT 
                            SUM(steps) as total_steps,
                            SUM(duration) as total_duration
                        FROM step_records
                        WHERE date = ?
                        """.trimIndent(),
                        arrayOf(date)
                    )
                }
                // Start and end segments are bound as text, so BETWEEN compares them as strings
                // against the date column and includes both endpoints.
                RANGE_WATER_RECORD_CODE -> {
                    val startDate = uri.pathSegments[2]
                    val endDate = uri.pathSegments[3]

                    db.rawQuery(
                        """
                        SELECT 
                            date,
                            SUM(waters) as total_waters
                    FROM step_records
                        WHERE date BETWEEN ? AND ?
                        GROUP BY date
                        ORDER BY date ASC
                    """.trimIndent(),
                        arrayOf(startDate, endDate)
                    )
                }
                RANGE_STEP_RECORD_CODE -> {
                    val startDate = uri.pathSegments[2]
                    val endDate = uri.pathSegments[3]

                    db.rawQuery(
                        """
                        SELECT 
                            date,
                            SUM(steps) as total_steps,
                            SUM(duration) as total_duration
                    FROM step_records
                        WHERE date BETWEEN ? AND ?
                        GROUP BY date
                        ORDER BY date ASC
                    """.trimIndent(),
                        arrayOf(startDate, endDate)
                    )
                }
                // Combines the step and water range queries into one row per date, with columns
                // named steps, duration and waters rather than the total_ names used by the other
                // range routes.
                RANGE_RECORD_CODE -> {
                    val startDate = uri.pathSegments[2]
                    val endDate = uri.pathSegments[3]

                    db.rawQuery(
                        """
                        SELECT 
                            date,
                            SUM(steps) as steps,
                            SUM(duration) as duration,
                            SUM(waters) as waters
                    FROM step_records
                        WHERE date BETWEEN ? AND ?
                        GROUP BY date
                        ORDER BY date ASC
                    """.trimIndent(),
                        arrayOf(startDate, endDate)
                    )
                }
                // On an empty table MIN returns one row with a NULL date, so callers must handle a
                // NULL value and not just an empty cursor.
                OLDEST_RECORD_CODE -> {
                    db.rawQuery(
                        "SELECT MIN(date) as date FROM step_records",
                        null
                    )
                }

                // 1️⃣ 按日期 + 小时查询
                HOUR_RECORD_CODE -> {
                    val pathSegments = uri.pathSegments
                    if (pathSegments.size < 4) {
                        throw IllegalArgumentException("Invalid HOUR_RECORD URI: $uri")
                    }
                    val date = pathSegments[2]
                    val hour = pathSegments[3]

                    // Unlike the aggregate routes, this uses the caller's projection and sort
                    // order directly; a null sortOrder leaves row order to SQLite.
                    db.query(
                        "step_records",
                        projection,
                        "date = ? AND hour = ?",
                        arrayOf(date, hour),
                        null, null,
                        sortOrder  // 使用传入的排序
                    )
                }

                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
        } catch (e: SQLiteException) {
            // Only SQLite errors become a null result; the IllegalArgumentException for an unknown
            // URI passes through.
            Log.e("StepProvider", "query: SQLite error for $uri", e)
            null
        }
        // Attaching the request URI lets observers of this cursor be told when insert or update
        // calls notifyChange on the same URI.
        return queryResult?.also { it.setNotificationUri(context!!.contentResolver, uri) }
    }

    /**
     * Only the step route reports a MIME type; every other URI, including the water and aggregate
     * routes, gets null.
     */
    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            STEP_MATCH_CODE -> "vnd.android.cursor.dir/vnd.com.dalvetix.carbon.tracker.reward.provider.steps"
            else -> null
        }
    }


    /**
     * Returns Uri.EMPTY when values are null or the database cannot open, and otherwise returns
     * the request URI with the affected row id appended.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (values == null) return Uri.EMPTY

        val db = try { dbHelper.writableDatabase } catch (e: SQLiteException) {
            Log.e("StepProvider", "insert: failed to open database", e)
            return Uri.EMPTY
        }
        Log.d("StepProvider", "insert: $uri")
        when (uriMatcher.match(uri)) {
            STEP_MATCH_CODE, WATER_MATCH_CODE -> {
                // Date and hour together form the merge key; if either is absent the lookup is
                // skipped and values are inserted as a new row.
                val date = values.getAsString("date")
                val hour = values.getAsInteger("hour")

                // ✅ 严格使用事务确保原子性
                db.beginTransaction()
                // The lookup and the following update or insert run in one transaction, so a
                // concurrent insert for the same date and hour cannot slip in between.
                try {
                    if (date != null && hour != null) {
                        // 查询是否已存在记录
                        val cursor = db.query(
                            "step_records",
                            arrayOf(
                                "_id",
                                "steps",
                                "duration",
                                "waters"
                            ),
                            "date = ? AND hour = ?",
                            arrayOf(date, hour.toString()),
                            null, null, null
                        )

                        cursor.use {
                            // Only the first matching row is merged into; if several rows share a
                            // date and hour, the others are left unchanged.
                            if (it.moveToFirst()) {
                                // 记录已存在，更新记录（保存旧值）
                                val id = it.getLong(it.getColumnIndexOrThrow("_id"))
                                val oldSteps = it.getInt(it.getColumnIndexOrThrow("steps"))
                                val oldDuration = it.getLong(it.getColumnIndexOrThrow("duration"))
                                val oldWaters = it.getLong(it.getColumnIndexOrThrow("waters"))
                                // Incoming values are increments, not replacements: with 120
                                // stored steps and 30 sent, the row becomes 150; a missing key
                                // adds 0.
                                val newSteps = oldSteps + (values.getAsInteger("steps") ?: 0)
                                val newDuration = oldDuration + (values.getAsLong("duration") ?: 0L)
                                val newWaters = oldWaters + (values.getAsLong("waters") ?: 0L)

                                val updateValues = ContentValues().apply {
                                    put("steps", newSteps)
                                    put("duration", newDuration)
                                    put("waters", newWaters)
                                    // The timestamp is replaced, not summed; if values has no
                                    // timestamp, getAsLong gives null and the column is set to
                                    // NULL.
                                    put("timestamp", values.getAsLong("timestamp"))
                                }

                                db.update(
                                    "step_records",
                                    updateValues,
                                    "_id = ?",
                                    arrayOf(id.toString())
                                )
                                // Marked successful before the early return, so the endTransaction
                                // in the finally block commits the update instead of rolling it
                                // back.
                                db.setTransactionSuccessful()

                                Log.d("StepProvider", "Updated existing hour record: date=$date, hour=$hour, steps=$newSteps")

                                // 通知监听器
                                context?.contentResolver?.notifyChange(uri, null)
                                // Returning from inside cursor.use closes the cursor first, then
                                // the finally block runs endTransaction.
                                return ContentUris.withAppendedId(uri, id)
                            }
                        }
                    }

                    // 记录不存在，插入新记录
                    val rowId = db.insert("step_records", null, values)
                    db.setTransactionSuccessful()

                    Log.d("StepProvider", "Inserted new record, id=$rowId")

                    // 通知监听器
                    context?.contentResolver?.notifyChange(uri, null)
                    return ContentUris.withAppendedId(uri, rowId)

                } finally {
                    // Runs on every exit path, committing when setTransactionSuccessful was
                    // reached and rolling back if an exception was thrown earlier.
                    db.endTransaction()
                }
            }
            else -> throw IllegalArgumentException("Unknown URI for insert: $uri")
        }
    }

    /**
     * Returns the number of rows deleted, or 0 when the database cannot open or SQLite reports an
     * error.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = try { dbHelper.writableDatabase } catch (e: SQLiteException) {
            Log.e("StepProvider", "delete: failed to open database", e)
            return 0
        }
        try {
            return when (uriMatcher.match(uri)) {
                STEP_MATCH_CODE -> {
                    // A null selection makes SQLiteDatabase.delete remove every row in the table.
                    val count = db.delete(

                        "step_records",
                        selection,
                        selectionArgs
                    )
                    if (count > 0) {
                        // Notifies deleteUri rather than the request URI, so only observers
                        // registered on that delete path or an ancestor of it hear about
                        // deletions.
                        context?.contentResolver?.notifyChange(deleteUri, null)
                        Log.d("StepProvider", "Delete notified, count=$count")
                    }
                    count
                }
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
        } catch (e: SQLiteException) {
            Log.e("StepProvider", "delete: SQLite error for $uri", e)
            return 0
        }
    }

    /**
     * Returns the number of rows changed; values overwrite columns directly, unlike insert, which
     * adds to existing totals.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        if (values == null) return 0

        val db = try { dbHelper.writableDatabase } catch (e: SQLiteException) {
            Log.e("StepProvider", "update: failed to open database", e)
            return 0
        }
        try {
            val count = when (uriMatcher.match(uri)) {
                STEP_MATCH_CODE, WATER_MATCH_CODE-> {
                    db.update(
                        "step_records",
                        values,
                        selection,
                        selectionArgs
                    )
                }
                // Targets every row for the given date and hour, with both taken from the path and
                // bound as text.
                HOUR_RECORD_CODE -> {
                    val pathSegments = uri.pathSegments
                    if (pathSegments.size < 4) {
                        throw IllegalArgumentException("Invalid HOUR_RECORD URI: $uri")
                    }
                    val date = pathSegments[2]
                    val hour = pathSegments[3]
                    db.update(
                        "step_records",
                        values,
                        "date = ? AND hour = ?",
                        arrayOf(date, hour)
                    )
                }
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }

            // Notifies the request URI only when rows actually changed, so a no-op update wakes no
            // observers.
            if (count > 0) {
                context?.contentResolver?.notifyChange(uri, null)
            }
            return count
        } catch (e: SQLiteException) {
            Log.e("StepProvider", "update: SQLite error for $uri", e)
            return 0
        }
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        return 0
    }
}
