/*
 * Exposes the task, points, point-record, badge and ad-watch tables of task.db, mapping each URI
 * path to one table through URI_MATCHER. Each operation gets the database from dbHelper, which
 * onCreate sets. SQLite errors are logged and turned into null or 0. Unmatched URIs still throw
 * IllegalArgumentException, because only SQLiteException is caught. Successful writes notify
 * observers. Inserted or deleted user tasks and updates through addCoin or deleteCoin notify the
 * fixed ADD_COIN_URI or DELETE_URI instead of the request URI.
 */
package com.hs.steps.task

import app.db.StepDatabaseHelper

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.util.Log

/**
 * 仟务UI数据提供者
 */
class TaskProvider : ContentProvider() {

    /**
     * Set in onCreate. Any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var dbHelper: StepDatabaseHelper

    override fun onCreate(): Boolean {
        dbHelper = StepDatabaseHelper(context!!, "task.db", null, 4, 1)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // If the database can't be opened, the method returns null instead of throwing to the
        // caller.
        val db = try {
            dbHelper.readableDatabase
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "query: failed to open database", e)
            return null
        }

        Log.d(APP_TAG, "query: $uri")
        // Default orders apply only when the caller gives none: tasks by status and then newest
        // start_date, point and ad-watch records newest first, and other tables unordered. Item
        // and coin paths throw here.
        val cursor = try {
            when (URI_MATCHER.match(uri)) {
                USER_TASK -> db.query(
                    "user_tasks",
                    projection,
                    selection,
                    selectionArgs,
                    null, null,
                    sortOrder ?: "status ASC, start_date DESC" // 默认排序
                )

                USER_POINTS -> db.query(
                    "user_points", projection, selection, selectionArgs,
                    null, null, sortOrder
                )

                POINT_RECORDS -> db.query(
                    "point_records", projection, selection, selectionArgs,
                    null, null, sortOrder ?: "timestamp DESC"
                )

                BADGE_DEFINITIONS -> db.query(
                    "badge_definitions", projection, selection, selectionArgs,
                    null, null, sortOrder
                )

                USER_BADGES -> db.query(
                    "user_badges", projection, selection, selectionArgs,
                    null, null, sortOrder
                )

                AD_WATCH_RECORDS -> db.query(
                    "ad_watch_records", projection, selection, selectionArgs,
                    null, null, sortOrder ?: "watch_time DESC"
                )

                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "query: SQLite error for $uri", e)
            return null
        }
        // Lets observers of this cursor hear later notifyChange calls on the same URI.
        cursor?.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * Gives directory MIME types for the six table paths only; item and coin paths get null.
     */
    override fun getType(uri: Uri): String? {
        return when (URI_MATCHER.match(uri)) {
            USER_TASK -> "vnd.android.cursor.dir/vnd.$AUTHORITY.user_task"
            USER_POINTS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.user_point"
            POINT_RECORDS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.point_record"
            BADGE_DEFINITIONS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.badge_def"
            USER_BADGES -> "vnd.android.cursor.dir/vnd.$AUTHORITY.user_badge"
            AD_WATCH_RECORDS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.ad_watch"
            else -> null
        }
    }

    /**
     * A null values map is rejected before the database is opened.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (values == null) return null
        val db = try {
            dbHelper.writableDatabase
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "insert: failed to open database", e)
            return null
        }

        Log.d(APP_TAG, "insert: $uri")
        val id = when (URI_MATCHER.match(uri)) {
            USER_TASK -> db.insert("user_tasks", null, values)
            USER_POINTS -> db.insert("user_points", null, values)
            POINT_RECORDS -> db.insert("point_records", null, values)
            BADGE_DEFINITIONS -> db.insert("badge_definitions", null, values)
            USER_BADGES -> db.insert("user_badges", null, values)
            AD_WATCH_RECORDS -> db.insert("ad_watch_records", null, values)
            else -> throw IllegalArgumentException("Unknown URI for insert: $uri")
        }
        // db.insert reports failure as -1. Only a real row id notifies and returns a URI with that
        // id appended: .../point_records with id 12 gives .../point_records/12.
        if (id != -1L) {
            if (URI_MATCHER.match(uri) == USER_TASK) {
                context?.contentResolver?.notifyChange(
                    ADD_COIN_URI,
                    null
                )
            } else {
                context?.contentResolver?.notifyChange(uri, null)
            }
            return ContentUris.withAppendedId(uri, id)
        }
        return null
    }

    /**
     * Only tasks, points and the two coin paths can be updated. Both coin paths update user_tasks
     * with the caller's selection and differ only in which URI is notified.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        if (values == null) return 0
        val db = try {
            dbHelper.writableDatabase
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "update: failed to open database", e)
            return 0
        }

        Log.d(APP_TAG, "update: $uri")
        val updatedRows = try {
            when (URI_MATCHER.match(uri)) {
                USER_TASK -> db.update("user_tasks", values, selection, selectionArgs)
                ADD_COIN -> db.update("user_tasks", values, selection, selectionArgs)
                DELETE_COIN -> db.update("user_tasks", values, selection, selectionArgs)
                USER_POINTS -> db.update("user_points", values, selection, selectionArgs)
                else -> throw IllegalArgumentException("Unknown URI for update: $uri")
            }
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "update: SQLite error for $uri", e)
            return 0
        }
        // Nothing is notified when no row matched.
        if (updatedRows > 0) {
            when (URI_MATCHER.match(uri)) {
                ADD_COIN -> context?.contentResolver?.notifyChange(
                    ADD_COIN_URI,
                    null
                )

                DELETE_COIN -> context?.contentResolver?.notifyChange(
                    DELETE_URI,
                    null
                )

                else -> context?.contentResolver?.notifyChange(uri, null)
            }
        }
        return updatedRows
    }

    /**
     * Badge definitions and the coin paths throw here. A null selection deletes every row of the
     * table.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = try {
            dbHelper.writableDatabase
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "delete: failed to open database", e)
            return 0
        }

        Log.d(APP_TAG, "delete: $uri")
        val deletedRows = try {
            when (URI_MATCHER.match(uri)) {
                USER_TASK -> db.delete("user_tasks", selection, selectionArgs)
                USER_POINTS -> db.delete("user_points", selection, selectionArgs)
                POINT_RECORDS -> db.delete("point_records", selection, selectionArgs)
                USER_BADGES -> db.delete("user_badges", selection, selectionArgs)
                AD_WATCH_RECORDS -> db.delete("ad_watch_records", selection, selectionArgs)
                else -> throw IllegalArgumentException("Unknown URI for delete: $uri")
            }
        } catch (e: SQLiteException) {
            Log.e(APP_TAG, "delete: SQLite error for $uri", e)
            return 0
        }

        if (deletedRows > 0) {
            // Deleted user tasks notify DELETE_URI rather than the request URI.
            if (URI_MATCHER.match(uri) == USER_TASK) {
                context?.contentResolver?.notifyChange(
                    DELETE_URI,
                    null,
                )
            } else {
                context?.contentResolver?.notifyChange(uri, null)
            }
        }
        return deletedRows
    }

    companion object {
        private const val APP_TAG = "TaskProvider"

        private const val AUTHORITY = "com.dalvetix.carbon.tracker.reward.task.provider"

        /**
         * Fixed URIs under user_tasks that clients can observe to learn of task changes.
         */
        val DELETE_URI: Uri = Uri.parse("content://$AUTHORITY")
            .buildUpon().appendPath("user_tasks").appendPath("delete").build()

        val ADD_COIN_URI: Uri = Uri.parse("content://$AUTHORITY")
            .buildUpon().appendPath("user_tasks").appendPath("addCoin").build()

        /**
         * These codes matter only to URI_MATCHER and must stay distinct.
         */
        private const val USER_TASK = 200
        private const val USER_TASK_ITEM = 201
        private const val USER_POINTS = 300
        private const val POINT_RECORDS = 400
        private const val BADGE_DEFINITIONS = 500
        private const val USER_BADGES = 600
        private const val AD_WATCH_RECORDS = 700
        private const val ADD_COIN = 800
        private const val DELETE_COIN = 900

        /**
         * The # wildcard matches only numeric segments, so addCoin and deleteCoin reach their own
         * codes rather than USER_TASK_ITEM.
         */
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "user_tasks", USER_TASK)
            addURI(AUTHORITY, "user_tasks/#", USER_TASK_ITEM)
            addURI(AUTHORITY, "user_tasks/addCoin", ADD_COIN)
            addURI(AUTHORITY, "user_tasks/deleteCoin", DELETE_COIN)
            addURI(AUTHORITY, "user_points", USER_POINTS)
            addURI(AUTHORITY, "point_records", POINT_RECORDS)
            addURI(AUTHORITY, "badge_definitions", BADGE_DEFINITIONS)
            addURI(AUTHORITY, "user_badges", USER_BADGES)
            addURI(AUTHORITY, "ad_watch_records", AD_WATCH_RECORDS)
        }
    }
}
