/*
 * Manages several SQLite databases through one open helper, with the constructor's version field
 * choosing the schema: step records (0), tasks, points and badges (1), or pending rewards (2).
 * Android calls onConfigure when the database opens, then onCreate for a new file or onUpgrade
 * when the stored dbVersion is lower, and each hook branches on the same version field. Upgrades
 * either drop and rebuild tables or add columns step by step. Each step runs only when oldVersion
 * is below the schema revision that step brings in. The companion helper adds a column to
 * pending_rewards only when it is absent.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.ironsource.adqualitysdk.sdk.StringFog

/**
 * Shared open helper for several databases; [version] selects which schema this instance manages.
 */
class StepDatabaseHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    dbVersion: Int,
    @JvmField val version: Int
) : SQLiteOpenHelper(context, name, factory, dbVersion) {

    /**
     * Write-ahead logging is turned on for schemas 0, 1 and 2 during configuration, before any
     * create or upgrade runs; any other value only gets the default configuration.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        when (version) {
            0 -> {
                super.onConfigure(db)
                db.enableWriteAheadLogging()
            }
            1 -> {
                super.onConfigure(db)
                db.enableWriteAheadLogging()
            }
            2 -> {
                super.onConfigure(db)
                db.enableWriteAheadLogging()
            }
            else -> super.onConfigure(db)
        }
    }

    /**
     * Builds the full, newest schema for the selected database, so a fresh install never passes
     * through onUpgrade. Plain CREATE TABLE statements fail if the table already exists, so
     * upgrade paths must drop tables before calling this.
     */
    override fun onCreate(db: SQLiteDatabase) {
        when (version) {
            0 -> {
                db.execSQL("""
                    CREATE TABLE step_records (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        timestamp INTEGER NOT NULL,
                        steps INTEGER DEFAULT 0,
                        duration INTEGER DEFAULT 0,
                        waters INTEGER DEFAULT 0,
                        date TEXT NOT NULL,
                        hour INTEGER NOT NULL,
                        week INTEGER NOT NULL,
                        weekday INTEGER NOT NULL,
                        month INTEGER NOT NULL,
                        year INTEGER NOT NULL
                    )
                """.trimIndent())
                // The composite indexes on (year, week) and (year, month) serve lookups that
                // filter by year first and then by week or month.
                db.execSQL("CREATE INDEX idx_date ON step_records(date)")
                db.execSQL("CREATE INDEX idx_week ON step_records(year, week)")
                db.execSQL("CREATE INDEX idx_month ON step_records(year, month)")
            }
            
            1 -> {
                db.execSQL("""
                    CREATE TABLE user_tasks (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        user_id TEXT NOT NULL,
                        task_id TEXT NOT NULL,

                        title TEXT NOT NULL,
                        description TEXT NOT NULL,
                        type TEXT NOT NULL,
                        category TEXT NOT NULL,

                        progress FLOAT DEFAULT 0,
                        target FLOAT NOT NULL,
                        status TEXT DEFAULT 'ACTIVE',
                        start_date TEXT,
                        completed_date INTEGER,
                        claimed_date INTEGER,
                        base_reward_min INTEGER NOT NULL,
                        base_reward_max INTEGER NOT NULL,
                        base_reward INTEGER DEFAULT 0,
                        final_reward INTEGER DEFAULT 0,
                        reward_badge TEXT,
                        icon INTEGER NOT NULL,
                        sort_order INTEGER DEFAULT 0,
                        claim_type TEXT,
                        UNIQUE(task_id, start_date)
                    )
                """.trimIndent())
                
                // last_updated and the other strftime defaults store epoch seconds times 1000,
                // which gives millisecond timestamps to match the other INTEGER time columns.
                db.execSQL("""
                    CREATE TABLE user_points (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        user_id TEXT UNIQUE NOT NULL,
                        balance INTEGER DEFAULT 0,
                        total_earned INTEGER DEFAULT 0,
                        total_spent INTEGER DEFAULT 0,
                        last_updated INTEGER DEFAULT (strftime('%s','now') * 1000)
                    )
                """.trimIndent())
                
                db.execSQL("""
                    CREATE TABLE point_records (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        record_id TEXT UNIQUE NOT NULL,
                        user_id TEXT NOT NULL,
                        points INTEGER NOT NULL,
                        source TEXT NOT NULL,
                        description TEXT NOT NULL,
                        timestamp INTEGER DEFAULT (strftime('%s','now') * 1000),
                        related_id TEXT,
                        balance_after INTEGER NOT NULL,
                        FOREIGN KEY(user_id) REFERENCES user_points(user_id)
                    )
                """.trimIndent())
                
                db.execSQL("""
                    CREATE TABLE badge_definitions (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        badge_id TEXT UNIQUE NOT NULL,
                        name TEXT NOT NULL,
                        description TEXT NOT NULL,
                        icon INTEGER NOT NULL,
                        rarity TEXT NOT NULL
                    )
                """.trimIndent())
                
                db.execSQL("""
                    CREATE TABLE user_badges (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        user_id TEXT NOT NULL,
                        badge_id TEXT NOT NULL,
                        earned_date INTEGER DEFAULT (strftime('%s','now') * 1000),
                        FOREIGN KEY(badge_id) REFERENCES badge_definitions(badge_id),
                        UNIQUE(user_id, badge_id)
                    )
                """.trimIndent())
                
                db.execSQL("""
                    CREATE TABLE ad_watch_records (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        user_id TEXT NOT NULL,
                        task_id TEXT NOT NULL,
                        watch_time INTEGER DEFAULT (strftime('%s','now') * 1000),
                        claim_type TEXT NOT NULL,
                        base_reward INTEGER NOT NULL,
                        final_reward INTEGER NOT NULL,
                        multiplier INTEGER NOT NULL
                    )
                """.trimIndent())
                
                // Unlike the other tables here, this one uses IF NOT EXISTS, because the schema 1
                // upgrade path may create it before onCreate runs again.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS service_lifecycle (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        key TEXT UNIQUE NOT NULL,
                        value TEXT,
                        updated_at INTEGER DEFAULT (strftime('%s','now') * 1000)
                    )
                """.trimIndent())
                
                db.execSQL("CREATE INDEX idx_user_tasks_user_id ON user_tasks(user_id)")
                db.execSQL("CREATE INDEX idx_user_tasks_status ON user_tasks(status)")
                db.execSQL("CREATE INDEX idx_point_records_user_id ON point_records(user_id)")
                db.execSQL("CREATE INDEX idx_user_badges_user_id ON user_badges(user_id)")
            }
            
            2 -> {
                // The columns type, total_earned, grant_id and ad_available are already in this
                // definition, so new installs match what the step-by-step upgrades in onUpgrade
                // produce.
                db.execSQL("""
                    CREATE TABLE pending_rewards (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        record_id TEXT UNIQUE NOT NULL,
                        user_id TEXT NOT NULL,
                        type TEXT NOT NULL DEFAULT 'EARN',
                        amount INTEGER NOT NULL,
                        source TEXT NOT NULL,
                        claim_type TEXT,
                        ad_value REAL DEFAULT 0,
                        ad_available REAL DEFAULT 0,
                        balance INTEGER NOT NULL,
                        timestamp INTEGER NOT NULL,
                        related_id TEXT,
                        description TEXT NOT NULL,
                        sync_status INTEGER DEFAULT 0,
                        total_earned INTEGER NOT NULL DEFAULT 0,
                        grant_id TEXT
                    )
                """.trimIndent())
                db.execSQL("CREATE INDEX idx_sync_status ON pending_rewards(sync_status)")
            }

            else -> {
                // Outside the known schemas, one statement runs only when the connection can write
                // and a second runs in every case.
                if (!db.isReadOnly) {
                    db.execSQL(StringFog.decrypt("", ""))
                }
                db.execSQL(StringFog.decrypt("", ""))
            }
        }
    }

    /**
     * Only schemas 0, 1 and 2 have upgrade steps; any other version value leaves the database
     * unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        when (version) {
            0 -> {
                // Schema 0 keeps no data across upgrades: the table is dropped and rebuilt from
                // scratch, whatever the old version was.
                db.execSQL("DROP TABLE IF EXISTS step_records")
                onCreate(db)
            }
            1 -> {
                // service_lifecycle is created before the drop-and-rebuild below and is not
                // dropped there, so its rows survive. For example, oldVersion 2 runs both blocks:
                // the table is created here, and onCreate's IF NOT EXISTS then skips it.
                if (oldVersion < 4) {
                    db.execSQL("""
                        CREATE TABLE IF NOT EXISTS service_lifecycle (
                            _id INTEGER PRIMARY KEY AUTOINCREMENT,
                            key TEXT UNIQUE NOT NULL,
                            value TEXT,
                            updated_at INTEGER DEFAULT (strftime('%s','now') * 1000)
                        )
                    """.trimIndent())
                }
                if (oldVersion < 3) {
                    // The six tables must be dropped first, because onCreate uses plain CREATE
                    // TABLE for them and would fail on existing tables; all their data is lost.
                    db.execSQL("DROP TABLE IF EXISTS ad_watch_records")
                    db.execSQL("DROP TABLE IF EXISTS user_badges")
                    db.execSQL("DROP TABLE IF EXISTS badge_definitions")
                    db.execSQL("DROP TABLE IF EXISTS point_records")
                    db.execSQL("DROP TABLE IF EXISTS user_points")
                    db.execSQL("DROP TABLE IF EXISTS user_tasks")
                    onCreate(db)
                }
            }
            2 -> {
                if (oldVersion < 2) {
                    // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is
                    // given, which is why 'EARN' and 0 are supplied here.
                    db.execSQL("ALTER TABLE pending_rewards ADD COLUMN type TEXT NOT NULL DEFAULT 'EARN'")
                }
                if (oldVersion < 3) {
                    db.execSQL("ALTER TABLE pending_rewards ADD COLUMN total_earned INTEGER NOT NULL DEFAULT 0")
                }
                // From step 5 on, columns go through addColumnIfMissing, so running the step on a
                // table that already has the column does not fail with a duplicate-column error.
                // For example, oldVersion 4 runs only this step and the one below.
                if (oldVersion < 5) {
                    addColumnIfMissing(db, "grant_id", "TEXT")
                }
                if (oldVersion < 6) {
                    addColumnIfMissing(db, "ad_available", "REAL DEFAULT 0")
                }
            }
        }
    }

    private fun onVersionStep(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        @JvmStatic
        fun addColumnIfMissing(db: SQLiteDatabase, column: String, type: String) {
            val hasColumn = db.rawQuery("PRAGMA table_info(pending_rewards)", null).use { cursor ->
                var found = false
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndexOrThrow("name")) == column) {
                        found = true
                        break
                    }
                }
                found
            }
            if (!hasColumn) {
                db.execSQL("ALTER TABLE pending_rewards ADD COLUMN $column $type")
            }
        }
    }
}
