/*
 * Sends app log calls either to Android's Log or, while capture is on, to a text file on disk.
 * While capturing, each entry is formatted on one background thread and collected in an in-memory
 * buffer. The buffer is written out when it reaches 100 lines, when an entry arrives at least 5
 * seconds after the last flush, when an exception entry is added, or when stopCapture drains it.
 * Until startCapture opens a writer, the level methods go to Log. A verbose switch, kept in
 * SharedPreferences, gates only the v calls.
 */
package com.android.log

import android.content.Context
import android.os.Environment
import android.os.Process
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

object LogManager {
    private const val TAG = "LogCapture"
    private const val SP_NAME = "log_manager"
    private const val KEY_VERBOSE = "verbose_enabled"

    /**
     * Used for each entry's timestamp and for the start and end lines; fileDateFormat gives file
     * names a part with digits and a single underscore.
     */
    private val dateFormat by lazy { createDateFormat() }
    
    private val fileDateFormat by lazy { createFileDateFormat() }

    fun createDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun createFileDateFormat() = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

    /**
     * A single thread runs tasks in the order they are submitted, so entries keep their call order
     * and later tasks see earlier writes finished.
     */
    private val executor by lazy { 
        Executors.newSingleThreadExecutor() 
    }

    /**
     * Shared by executor tasks and guarded by synchronizing on the list itself, separately from
     * the object lock used by start and stop.
     */
    private val logBuffer: MutableList<String> by lazy { ArrayList<String>() }
    /**
     * Set when the object loads, so the first 5000 ms interval counts from then.
     */
    private var lastFlushTime = System.currentTimeMillis()
    private val flushInterval = 5000L

    /**
     * Volatile so a value set on one thread by setVerboseEnabled or init is seen by v callers on
     * other threads.
     */
    @Volatile
    private var verboseFlag = false

    /**
     * Opened by startCapture and closed and nulled by stopCapture; logFile is not cleared, so
     * getCurrentLogPath still returns the last path after a stop.
     */
    private var logWriter: PrintWriter? = null
    private var logFile: File? = null
    private var capturing = false

    /**
     * Tries app-specific external storage, then the shared "dallavik/logs" folder when external
     * storage is mounted, then internal storage; null if none can be created.
     */
    private fun getLogDirectory(context: Context): File? {
        // getExternalFilesDir can return null when that storage is unavailable, which moves the
        // search on to the next location.
        val primary = context.getExternalFilesDir("logs")
        if (primary != null && (primary.exists() || primary.mkdirs())) return primary

        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dallavikDir = File(Environment.getExternalStorageDirectory(), "dallavik/logs")
            if (dallavikDir.exists() || dallavikDir.mkdirs()) return dallavikDir
        }

        val internal = File(context.filesDir, "logs")
        if (internal.exists() || internal.mkdirs()) return internal

        return null
    }

    /**
     * Returns false if capture is already running, if no directory can be found, or if opening the
     * file throws. The FileWriter opens in append mode, so reusing a custom name extends the
     * existing file.
     */
    fun startCapture(context: Context, customFileName: String? = null): Boolean {
        synchronized(this) {
            if (capturing) {
                Log.w(TAG, "Log capture already running")
                return false
            }

            return try {
                val logDir = getLogDirectory(context)
                if (logDir != null) {
                    // For example, pid 1234 gives log_1234_ followed by the yyyyMMdd_HHmmss stamp
                    // and .txt.
                    val fileName = customFileName ?: "log_${Process.myPid()}_${fileDateFormat.format(Date())}.txt"
                    logFile = File(logDir, fileName)
                    logWriter = PrintWriter(FileWriter(logFile, true), true)
                    // Set before the header lines are queued, so level calls from other threads
                    // start going to the file at the same moment.
                    capturing = true
                    
                    // Log startup information
                    writeLog("LogManager", "========== LOG CAPTURE STARTED ==========")
                    writeLog("LogManager", "Start time: ${dateFormat.format(Date())}")
                    writeLog("LogManager", "Log file: ${logFile?.absolutePath}")
                    
                    Log.i(TAG, "Log capture started: ${logFile?.absolutePath}")
                    true
                } else {
                    Log.e(TAG, "Failed to create log directory")
                    false
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to start log capture", e)
                false
            }
        }
    }

    /**
     * Returns false when nothing is running; otherwise queues the end lines and blocks the caller
     * until the executor has written them.
     */
    fun stopCapture(): Boolean {
        synchronized(this) {
            if (!capturing) return false

            return try {
                writeLog("LogManager", "========== LOG CAPTURE ENDED ==========")
                writeLog("LogManager", "End time: ${dateFormat.format(Date())}")
                // Runs on the executor after the queued writeLog entries, and waits for them.
                executor.submit { flushBuffer() }.get() // Flush pending logs
                // Runs only after the flush task has finished, so the writer is not closed while
                // queued entries are still being printed.
                logWriter?.flush()
                logWriter?.close()
                logWriter = null
                capturing = false
                Log.i(TAG, "Log capture stopped: ${logFile?.absolutePath}")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to stop log capture", e)
                false
            }
        }
    }

    fun cleanOldLogs(context: Context, daysToKeep: Int = 7) {
        executor.execute {
            try {
                val dir = getLogDirectory(context)
                if (dir != null) {
                    // With the default of 7 days: 7*24*60*60 = 604800, times 1000L = 604,800,000
                    // ms before now.
                    val cutoffTime = System.currentTimeMillis() - daysToKeep * 24 * 60 * 60 * 1000L

                    // Checks every file in the directory, not only .txt files; it runs on the
                    // executor, behind any writes already queued.
                    dir.listFiles()?.forEach { file ->
                        if (file.isFile && file.lastModified() < cutoffTime) {
                            file.delete()
                            Log.i(TAG, "Deleted old log: ${file.name}")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clean old logs", e)
            }
        }
    }

    /**
     * Runs on the caller's thread; an empty list is returned when there is no directory or listing
     * fails.
     */
    fun getLogFiles(context: Context): List<File> {
        val dir = getLogDirectory(context) ?: return emptyList()
        return dir.listFiles()?.filter { it.isFile && it.name.endsWith(".txt") } ?: emptyList()
    }

    fun getCurrentLogPath(): String? = logFile?.absolutePath

    fun isCapturing(): Boolean = capturing

    /**
     * defaultEnabled applies only when no value has been stored yet.
     */
    fun init(context: Context, defaultEnabled: Boolean) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        verboseFlag = sp.getBoolean(KEY_VERBOSE, defaultEnabled)
    }

    /**
     * The in-memory flag changes at once; apply() persists the value in the background.
     */
    fun setVerboseEnabled(context: Context, enabled: Boolean) {
        verboseFlag = enabled
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KEY_VERBOSE, enabled)
        editor.apply()
    }

    val verboseEnabled: Boolean get() = verboseFlag

    /**
     * The timestamp is taken when the task runs on the executor, not when the call is made. An
     * entry looks like "<time> [W][tag] msg". No timer exists, so after a quiet period the
     * buffered lines wait for the next entry, an exception entry or stopCapture.
     */
    private fun writeLog(tag: String, msg: String, level: String = "I") {
        executor.execute {
            try {
                val timestamp = dateFormat.format(Date())
                val logEntry = "$timestamp [$level][$tag] $msg"
                synchronized(logBuffer) {
                    logBuffer.add(logEntry)
                    if (logBuffer.size >= 100 || System.currentTimeMillis() - lastFlushTime >= flushInterval) {
                        // Calls flushBuffer while already holding the buffer's lock; JVM monitors
                        // are reentrant, so this does not block.
                        flushBuffer()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty buffer leaves lastFlushTime unchanged, so the 5-second check keeps counting from
     * the last real flush.
     */
    private fun flushBuffer() {
        synchronized(logBuffer) {
            if (logBuffer.isNotEmpty()) {
                try {
                    logWriter?.let { writer ->
                        logBuffer.forEach { writer.println(it) }
                        writer.flush()
                    }
                    logBuffer.clear()
                    lastFlushTime = System.currentTimeMillis()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun writeException(throwable: Throwable, prefix: String? = null) {
        // When not capturing, the throwable is not sent to Log either; the method simply returns.
        if (!capturing) return
        
        executor.execute {
            try {
                val timestamp = dateFormat.format(Date())
                val stack = buildString {
                    append("$timestamp [ERROR] ")
                    // The prefix goes on its own line, and the stack trace follows as one
                    // multi-line buffer entry.
                    if (prefix != null) append("$prefix\n")
                    append(throwable.stackTraceToString())
                }
                synchronized(logBuffer) {
                    logBuffer.add(stack)
                    flushBuffer() // Flush immediately for exceptions
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // These methods choose Log or file based on capture state
    fun v(tag: String, message: String) {
        // Only the v methods check verboseFlag; w, i, d and e always log somewhere.
        if (!verboseFlag) return
        if (!capturing) {
            Log.v(tag, message)
        } else {
            writeLog(tag, message, "V")
        }
    }

    fun w(tag: String, message: String) {
        if (!capturing) {
            Log.w(tag, message)
        } else {
            writeLog(tag, message, "W")
        }
    }

    fun i(tag: String, message: String) {
        if (!capturing) {
            Log.i(tag, message)
        } else {
            writeLog(tag, message, "I")
        }
    }

    fun d(tag: String, message: String) {
        if (!capturing) {
            Log.d(tag, message)
        } else {
            writeLog(tag, message, "D")
        }
    }

    fun e(tag: String, message: String) {
        if (!capturing) {
            Log.e(tag, message)
        } else {
            writeLog(tag, message, "E")
        }
    }

    fun e(tag: String, message: String, t: Throwable) {
        // The trace is appended directly after the message with no separator, then takes the same
        // Log-or-file path as e(tag, message).
        e(tag, message + t.stackTraceToString())
    }

    // Lazy lambda overloads
    fun v(tag: String, message: () -> String) {
        // Checking here keeps the lambda from running when verbose logging is off; the other
        // lambda overloads always build the message.
        if (!verboseFlag) return
        v(tag, message())
    }

    fun w(tag: String, message: () -> String) {
        w(tag, message())
    }

    fun d(tag: String, message: () -> String) {
        d(tag, message())
    }

    fun e(tag: String, message: () -> String) {
        e(tag, message())
    }
}
