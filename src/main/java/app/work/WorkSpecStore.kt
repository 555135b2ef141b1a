package app.work

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** WorkManager's work-spec table of [database], with the statement that clears every schedule request. */
class WorkSpecStore(val database: RoomDatabase) {
    // States 2, 3 and 5 are SUCCEEDED, FAILED and CANCELLED, whose work is never scheduled again.
    val resetScheduledStateStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String =
                "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)"
        }

}
